/*
 * Click listener on the shop page's back view; a click that gets past the debounce in
 * DebouncingOnClickListener closes the page through toBack.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShopinfoActivity$$ViewInjector$1 extends DebouncingOnClickListener
{
    final ShopinfoActivity activity;
    
    ShopinfoActivity$$ViewInjector$1(final ShopinfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void doClick(final View view) {
        this.activity.toBack();
    }
}
