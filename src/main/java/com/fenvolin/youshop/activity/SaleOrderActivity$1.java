/*
 * Runnable that SaleOrderActivity.onCreate posts 300 ms after start; it fills the daily order list
 * and then draws the chart. It reads the serialized "orderRics" extra into the activity's shared
 * field and inflates one sale_order_item_layout row per entry, showing that entry's date and
 * value. Each row is appended to orderListContainer, and the same list then goes to drawChart. It
 * relies on onCreate having already set inflater and the containers through initViews.
 */
package com.fenvolin.youshop.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.OrderRic;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

class SaleOrderActivity$1 implements Runnable {
    final SaleOrderActivity activity;

    SaleOrderActivity$1(SaleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // orderRics is replaced only when the extra is present; if no list is found, both the rows
        // and the chart are skipped.
        if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getSerializable("orderRics") != null) {
            activity.orderRics = (ArrayList<OrderRic>) activity.getIntent().getExtras().getSerializable("orderRics");
        }

        if (activity.orderRics != null) {
            for (int i = 0; i < activity.orderRics.size(); ++i) {
                RelativeLayout layout = (RelativeLayout) activity.inflater.inflate(R.layout.sale_order_item_layout, null);
                TextView timeView = (TextView) layout.findViewById(R.id.sale_order_time);
                timeView.setText(AppUtil.getString(R.string.details));
                TextView amountView = (TextView) layout.findViewById(R.id.sale_order_amount);
                amountView.setText(AppUtil.getString(R.string.Order_30days));
                ((TextView) layout.findViewById(R.id.sale_order_time)).setText(TimeUtil.formatDate(activity.orderRics.get(i).getDate()));

                TextView value = (TextView) layout.findViewById(R.id.sale_order_amount);
                // Visitor and order counts are shown as whole numbers by an int cast, so 12.7
                // shows as "12". Any other title is treated as money and is formatted per country
                // from the plain BigDecimal string.
                if (AppUtil.getString(R.string.Market_Visitor_Count).equals(activity.title) || AppUtil.getString(R.string.Order_Count).equals(activity.title)) {
                    value.setText("" + (int) activity.orderRics.get(i).getValue());
                } else {
                    value.setText(AppUtil.formatPriceByCountry(new BigDecimal(activity.orderRics.get(i).getValue()).toPlainString()));
                }
                activity.orderListContainer.addView(layout);
            }
            // 画图
            activity.drawChart(activity.orderRics);
        }
    }
}
