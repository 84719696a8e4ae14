/*
 * Holds one grid cell's image and check-mark views, bound once at inflation and then reused
 * through the view tag.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

class ImportInstagramActivity$ViewHolder {
        // Bound by ImportInstagramActivity$ViewHolder$$ViewInjector.
        ImageView icon;
        ImageView select;

        ImportInstagramActivity$ViewHolder(View view) {
            super();
            ButterKnife.inject(this, view);
        }
    }
