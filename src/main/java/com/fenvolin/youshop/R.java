package com.fenvolin.youshop;

public final class R {

}
