/*
 * Click handler for the pending tab. It logs the click, hides the open-orders badge, marks only
 * this tab as selected, switches orderBy to 1 and reloads from page 0. loadOrders then tags the
 * request 10001, so any late replies for other tabs are dropped.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;

class OrderActivity$4 implements View.OnClickListener {
    final OrderActivity activity;

    OrderActivity$4(OrderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        LoggerFactory.logEvent(R.string.app_click_ordertab_pending);
        this.activity.openCount.setVisibility(View.GONE);
        this.activity.resetTabs();
        this.activity.tabPending.setBackgroundResource(
                R.drawable.tab_background_selected);
        this.activity.tabPending.setTextColor(0xFFBE0C0C);
        this.activity.orderBy = 1;
        this.activity.listAdapterInfo.page = 0;
        this.activity.loadOrders();

    }

}
