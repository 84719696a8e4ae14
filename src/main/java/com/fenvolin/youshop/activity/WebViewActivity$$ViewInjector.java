/*
 * Binds the activity's toolbar field to the view with id toolbar through the ButterKnife finder
 * when injected. On reset it clears that reference again, so the activity no longer holds the
 * view.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class WebViewActivity$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.activity.WebViewActivity> {
    public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.WebViewActivity target, Object source) {
        target.toolbar = ((Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'"));
    }

    public void reset(com.fenvolin.youshop.activity.WebViewActivity target) {
        target.toolbar = null;
    }
}
