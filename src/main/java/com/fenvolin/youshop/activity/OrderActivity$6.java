/*
 * Order-list listener for OrderActivity. Selecting an item logs the click and opens
 * OrderInfoActivity, passing the item's order id as the "orderID" extra.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.OrderItem;

class OrderActivity$6 implements BaseActivity.OrderListener {
    final OrderActivity activity;

    OrderActivity$6(OrderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onOrderItemSelected(OrderItem orderItem, int position) {
        LoggerFactory.logEvent(R.string.app_order_click);
        Intent intent = new Intent(this.activity.getApplicationContext(),
                OrderInfoActivity.class);
        intent.putExtra("orderID", orderItem.getOrderID());
        this.activity.startActivity(intent);
    }

    /**
     * Status changes do nothing on this screen. Within the code here, the list reloads only
     * through tab clicks, retries, load-more or onResume.
     */
    @Override
    public void onOrderStatusChanged(String status, int position) {
    }

}
