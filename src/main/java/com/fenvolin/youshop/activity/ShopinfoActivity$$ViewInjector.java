/*
 * Binds the shop page's two clickable views: the back view calls toBack and the right button calls
 * toShare, each through its own debounced listener.
 */
package com.fenvolin.youshop.activity;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class ShopinfoActivity$$ViewInjector implements ButterKnife.Injector<ShopinfoActivity>
{
    public void inject(final ButterKnife.Finder finder, final ShopinfoActivity shopinfoActivity, final Object source) {
        // findRequiredView throws when the id is absent, and the text names the bound method for
        // that error.
        finder.<android.view.View>findRequiredView(source, R.id.shopinfo_back, "method 'toBack'").setOnClickListener(new ShopinfoActivity$$ViewInjector$1(shopinfoActivity));
        finder.<android.view.View>findRequiredView(source, R.id.shopinfo_right_button, "method 'toShare'").setOnClickListener(new ShopinfoActivity$$ViewInjector$2(shopinfoActivity));
    }
    
    /**
     * No fields are bound, so reset has nothing to clear.
     */
    public void reset(final ShopinfoActivity shopinfoActivity) {
    }
}
