/*
 * Keeps the image, name, time, price and status views of one withdrawal row, bound by ButterKnife
 * from the row view, plus the adapter that built it.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class WithdrawItemAdapter$ViewHolder {
    ImageView image;
    TextView name;
    TextView time;
    TextView price;
    TextView status;
    final WithdrawItemAdapter adapter;

    WithdrawItemAdapter$ViewHolder(WithdrawItemAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
