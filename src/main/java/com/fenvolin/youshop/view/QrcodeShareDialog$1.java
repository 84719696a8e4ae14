/*
 * Handler the dialog passes to QrcodeShareManager. A message whose what is 1001 shows a short
 * toast with the request-failed text; any other message is ignored.
 */
package com.fenvolin.youshop.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

class QrcodeShareDialog$1 extends Handler {
    final QrcodeShareDialog dialog;

    QrcodeShareDialog$1(QrcodeShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.request_failed), Toast.LENGTH_SHORT).show();
            default:
        }
    }
}
