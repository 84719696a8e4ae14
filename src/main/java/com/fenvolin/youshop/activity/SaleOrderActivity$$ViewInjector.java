/*
 * Binds and releases SaleOrderActivity's toolbar for ButterKnife: inject looks up the required
 * toolbar view in the given source, and reset sets the field back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class SaleOrderActivity$$ViewInjector implements ButterKnife.Injector<SaleOrderActivity> {
    public void inject(ButterKnife.Finder finder, final SaleOrderActivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");

    }

    public void reset(SaleOrderActivity target) {
        target.toolbar = null;

    }
}
