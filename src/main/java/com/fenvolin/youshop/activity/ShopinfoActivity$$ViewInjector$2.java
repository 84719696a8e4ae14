/*
 * Click listener on the shop page's right button; a debounced click calls toShare, which opens the
 * share dialog once shop data has loaded.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShopinfoActivity$$ViewInjector$2 extends DebouncingOnClickListener
{
    final ShopinfoActivity activity;
    
    ShopinfoActivity$$ViewInjector$2(final ShopinfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void doClick(final View view) {
        this.activity.toShare();
    }
}
