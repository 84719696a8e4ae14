/*
 * Keeps the name and comment views of one shipping-option row, bound by ButterKnife from the row
 * view, together with the adapter that built it.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

class ShopShipAdapter$ViewHolder {
    TextView nameView;
    TextView commentView;
    final ShopShipAdapter adapter;

    public ShopShipAdapter$ViewHolder(ShopShipAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
