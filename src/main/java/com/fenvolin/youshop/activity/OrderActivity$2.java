/*
 * Click handler for the search bar on the order list. A tap opens SearchOrderActivity from the
 * owning activity without finishing the list screen.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.view.View;

class OrderActivity$2 implements View.OnClickListener {
    final OrderActivity activity;

    OrderActivity$2(OrderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchOrderActivity.class);
        activity.startActivity(intent);
        
    }

}
