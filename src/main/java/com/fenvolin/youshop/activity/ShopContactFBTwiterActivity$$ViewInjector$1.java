/*
 * Forwards a debounced tap on the view it is attached to into the activity's toggleFacebookLike,
 * calling the activity instance it was built with.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShopContactFBTwiterActivity$$ViewInjector$1
extends DebouncingOnClickListener {
    final ShopContactFBTwiterActivity target;

    ShopContactFBTwiterActivity$$ViewInjector$1(ShopContactFBTwiterActivity shopContactFBTwiterActivity) {
        this.target = shopContactFBTwiterActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.toggleFacebookLike();
    }
}
