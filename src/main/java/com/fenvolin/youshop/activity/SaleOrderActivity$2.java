/*
 * Click listener for the order view button. It opens WebViewActivity, passing as intent extras the
 * order view URL captured at construction and an empty title.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.view.View;

class SaleOrderActivity$2 implements View.OnClickListener {
    final String url;
    final SaleOrderActivity activity;

    SaleOrderActivity$2(SaleOrderActivity activity, String s) {
        this.activity = activity;
        url = s;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        activity.startActivity(intent);
    }
}
