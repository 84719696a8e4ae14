package com.fenvolin.youshop.activity;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class ShopinfoActivity$$ViewInjector
{
    /**
     * findRequiredView throws if either button is missing from the layout. Only click listeners
     * are bound; no fields are set.
     */
    public static void inject(final ButterKnife.Finder finder, final ShopinfoActivity shopinfoActivity, final Object source) {
        finder.findRequiredView(source, R.id.shopinfo_back, "method 'toBack'").setOnClickListener(new ShopinfoActivity$$ViewInjector$1(shopinfoActivity));
        finder.findRequiredView(source, R.id.shopinfo_right_button, "method 'toShare'").setOnClickListener(new ShopinfoActivity$$ViewInjector$2(shopinfoActivity));
    }
    
    /**
     * Empty, because inject stores no view fields that would need clearing.
     */
    public static void reset(final ShopinfoActivity shopinfoActivity) {
    }
}
