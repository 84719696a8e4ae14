/*
 * Keeps one shop row's icon, name and description views, which ButterKnife fills from the row view
 * when the holder is constructed.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.view.CircleImageView;

class ShopListAdapter$ViewHolder {
    CircleImageView icon;
    TextView name;
    TextView desc;

    ShopListAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
