/*
 * Hides the soft keyboard on any touch of the form background, and returns false so the touch
 * still reaches its normal handling.
 */
package com.fenvolin.youshop.activity;

import android.view.MotionEvent;
import android.view.View;

import com.fenvolin.youshop.util.AppUtil;

class AddShopTouchListener implements View.OnTouchListener {

    final AddShopActivity activity;

    AddShopTouchListener(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AppUtil.hideSoftInput(activity, activity.nameEdit);
        return false;
    }
}
