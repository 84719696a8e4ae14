/*
 * Android Handler that passes request outcomes to subclasses by message: arg1 1 carries a
 * BusinessTask.ResponseEntity whose path and data are passed on, and arg1 2 carries a
 * ResponseError. msg.what is forwarded unchanged as the request id, so one handler can serve
 * several requests.
 */
package com.fenvolin.youshop.request;

import android.os.Handler;
import android.os.Message;

public abstract class RequestHandler extends Handler {

    protected abstract void handleResult(int what, Object data);

    protected abstract void handleError(int what, ResponseError responseError);

    /**
     * Does nothing by default; it runs just before handleResult with the same id, so an override
     * sees the path first.
     */
    protected void handleStatusText(int reqId, String path) {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with a null obj, or with an arg1 other than 1 or 2, are ignored.
        if (msg.obj != null) {
            // arg1: 1 = success, 2 = error
            switch (msg.arg1) {
                case 1:
                    BusinessTask.ResponseEntity entity = (BusinessTask.ResponseEntity) msg.obj;
                    handleStatusText(msg.what, entity.path);
                    handleResult(msg.what, entity.data);
                    break;
                case 2:
                    handleError(msg.what, (ResponseError) msg.obj);
                    break;
            }
        }
    }
}
