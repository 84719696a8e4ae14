/*
 * Binds ShopContactSubActivity's toolbar and contact EditText by resource id after its layout is
 * set, and nulls both fields in reset. No click listeners are attached here; the activity handles
 * its taps through the options menu.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ShopContactSubActivity$$ViewInjector implements ButterKnife.Injector<ShopContactSubActivity> {
    public void inject(ButterKnife.Finder finder, ShopContactSubActivity shopContactSubActivity, Object object) {
        shopContactSubActivity.toolbar = (Toolbar) finder.findRequiredView(object, R.id.toolbar, "field 'toolbar'");
        shopContactSubActivity.contactOtherView = (EditText) finder.findRequiredView(object, R.id.contact_other_view, "field 'mContactOtherView'");
    }

    public void reset(ShopContactSubActivity shopContactSubActivity) {
        shopContactSubActivity.toolbar = null;
        shopContactSubActivity.contactOtherView = null;
    }
}
