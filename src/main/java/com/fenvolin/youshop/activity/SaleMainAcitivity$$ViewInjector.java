/*
 * ButterKnife injector for SaleMainAcitivity: inject looks up the required view R.id.actionbar
 * through the finder and stores it in the toolbar field, and reset sets that field back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class SaleMainAcitivity$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.activity.SaleMainAcitivity> {
    public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.SaleMainAcitivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    }

    public void reset(com.fenvolin.youshop.activity.SaleMainAcitivity target) {
        target.toolbar = null;
    }
}
