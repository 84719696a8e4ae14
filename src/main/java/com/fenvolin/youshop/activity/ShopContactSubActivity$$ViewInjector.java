package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.ButterKnife;

public class ShopContactSubActivity$$ViewInjector implements ButterKnife.Injector<ShopContactSubActivity> {
    /**
     * Binds the toolbar and the contact edit box; findRequiredView throws if either id is missing
     * from the layout.
     */
    public void inject(ButterKnife.Finder finder, ShopContactSubActivity shopContactSubActivity, Object object) {
        shopContactSubActivity.toolbar = (Toolbar) finder.findRequiredView(object, 2131427460, "field 'toolbar'");
        shopContactSubActivity.contactOtherView = (EditText) finder.findRequiredView(object, 2131427928, "field 'mContactOtherView'");
    }

    public void reset(ShopContactSubActivity shopContactSubActivity) {
        shopContactSubActivity.toolbar = null;
        shopContactSubActivity.contactOtherView = null;
    }
}
