package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class SaleOrderActivity$$ViewInjector {
    /**
     * The toolbar view is required, so a layout without R.id.toolbar makes findRequiredView fail.
     */
    public static void inject(ButterKnife.Finder finder, final SaleOrderActivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");

    }

    /**
     * Drops the reference so the toolbar can be released.
     */
    public static void reset(SaleOrderActivity target) {
        target.toolbar = null;

    }
}
