/*
 * Holds the order list's adapter together with the index of the next page to request, starting at
 * 0. OrderActivity resets page to 0 to start over and advances it after each full page.
 */
package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.adapter.OrderItemAdapter;

public class OrderActivity$ListAdapterInfo {
    final OrderActivity activity;
    public OrderItemAdapter adapter;
    public int page;

    public OrderActivity$ListAdapterInfo(OrderActivity activity) {
        this.activity = activity;
        this.adapter = new OrderItemAdapter(this.activity);
        this.page = 0;
    }
}
