package com.fenvolin.youshop.net;

import android.content.Context;

import java.io.IOException;

/**
 * Performs a Request. The Response's stream stays readable until release().
 */
public interface IRequesterExecutor {

    public Response execute(Context context, Request request) throws IOException;

    public void release();
}
