/*
 * Updates the loading dialog from download progress messages on the looper of the thread that
 * built the manager. A message with what 0 resets the bar to the reported length, what 1 shows
 * bytes read so far, and other codes are ignored.
 */
package com.fenvolin.youshop.update;

import android.os.Handler;
import android.os.Message;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;

class UpdateManager$3 extends Handler {

    final UpdateManager manager;

    UpdateManager$3(final UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(final Message msg) {
        try {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        // getContentLength returns -1 when the length is unknown, so it becomes 1;
                        // the bar gets a positive maximum and the percentage below never divides
                        // by zero.
                        if (manager.contentLength <= 0) {
                            manager.contentLength = 1;
                        }
                        manager.loadingDialog.progressBar.setProgress(0);
                        manager.loadingDialog.progressBar.setMax(manager.contentLength);
                        break;
                    case 1:
                        // Clamping keeps the text at most 100%, e.g. 512 of 2048 bytes gives 512 *
                        // 100 / 2048 = 25%.
                        if (manager.downloadedBytes > manager.contentLength) {
                            manager.downloadedBytes = manager.contentLength;
                        }
                        manager.loadingDialog.progressBar.setProgress(manager.downloadedBytes);
                        int progress = manager.downloadedBytes * 100 / manager.contentLength;
                        //更新进度文字
                        manager.loadingDialog.messageView.setText(AppUtil.getString2(R.string.loading) + "(" + progress + "%)");
                        break;
                }
            } else {
                manager.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
