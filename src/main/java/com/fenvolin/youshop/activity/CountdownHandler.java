/*
 * Runs the resend countdown of CheckMsgCodeActivity one tick per message: each message lowers
 * countdownSeconds, redraws the prompt, and posts the next tick one second later while time
 * remains. At zero the countdown text is hidden and the resend link shown; starting from 60, that
 * happens on the sixtieth tick.
 */
package com.fenvolin.youshop.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;

class CountdownHandler extends Handler {
    final CheckMsgCodeActivity activity;
    CountdownHandler(CheckMsgCodeActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.countdownSeconds--;

        activity.countdownView.setText(AppUtil.formatString1(R.string.login_resend_prompt, activity.countdownSeconds + ""));

        // The prompt is redrawn before this test, so the final tick briefly shows 0 before the
        // view is hidden.
        if (activity.countdownSeconds > 0) {
            Message countdown = activity.countdownHandler.obtainMessage(1);
            activity.countdownHandler.sendMessageDelayed(countdown, 1000);
        } else {
            activity.countdownView.setVisibility(View.GONE);
            activity.resendView.setVisibility(View.VISIBLE);
        }
        super.handleMessage(msg);
    }
}
