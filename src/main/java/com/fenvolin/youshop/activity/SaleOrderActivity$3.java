/*
 * Touch listener on the chart view; because onTouch returns true for every event, the chart view's
 * own touch handling never runs.
 */
package com.fenvolin.youshop.activity;

import android.view.MotionEvent;
import android.view.View;

class SaleOrderActivity$3 implements View.OnTouchListener {
    final SaleOrderActivity activity;

    SaleOrderActivity$3(SaleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
