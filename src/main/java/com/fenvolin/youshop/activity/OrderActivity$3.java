/*
 * Click handler for the all-orders tab. It logs the click, clears all three tabs with resetTabs
 * and highlights this one, sets orderBy to 0 and restarts paging at page 0 before loading. Unlike
 * the other two tabs, it leaves the open badge visible, because replies for type 0 update it.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;

class OrderActivity$3 implements View.OnClickListener {
    final OrderActivity activity;

    OrderActivity$3(OrderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        LoggerFactory.logEvent(R.string.app_click_ordertab_all);
        this.activity.resetTabs();
        this.activity.tabAll.setBackgroundResource(R.drawable.tab_background_selected);
        this.activity.tabAll.setTextColor(0xFFBE0C0C);
        this.activity.orderBy = 0;
        this.activity.listAdapterInfo.page = 0;
        this.activity.loadOrders();

    }

}
