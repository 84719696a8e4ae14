package com.fenvolin.youshop.cache;

import java.io.Serializable;

/**
 * 标识可序列化到硬盘上的对象
 */
public interface ICacheable extends Serializable {

}
