/*
 * Click handler for the error view. A tap retries by calling loadOrders with the current tab and
 * page.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class OrderActivity$1 implements View.OnClickListener {
    final OrderActivity activity;

    OrderActivity$1(OrderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.loadOrders();

    }

}
