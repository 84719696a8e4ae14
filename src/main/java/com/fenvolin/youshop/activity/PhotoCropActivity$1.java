/*
 * Handler the crop screen uses for delayed rescaling. Message 100 resets the zoom to the
 * activity's scaleRate with animation, and is skipped before any image has loaded. Other message
 * codes are ignored.
 */
package com.fenvolin.youshop.activity;

import android.os.Handler;
import android.os.Message;

class PhotoCropActivity$1 extends Handler {
        final PhotoCropActivity activity;

        PhotoCropActivity$1(PhotoCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100: {
                    if (activity.photoAttacher != null) {
                        activity.photoAttacher.setScale(activity.scaleRate, true);
                    }
                    break;
                }
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    }
