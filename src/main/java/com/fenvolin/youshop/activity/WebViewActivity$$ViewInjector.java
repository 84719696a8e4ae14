package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class WebViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.WebViewActivity target, Object source) {
        target.toolbar = ((Toolbar) finder.a(source, R.id.toolbar, "field 'mActionBar'"));
    }

    public static void reset(com.fenvolin.youshop.activity.WebViewActivity target) {
        target.toolbar = null;
    }
}
