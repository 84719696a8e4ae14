/*
 * Forwards a debounced tap on the view it is attached to into the activity's showExitDialog, which
 * opens the OAuth web page for linking.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShopContactFBTwiterActivity$$ViewInjector$4
extends DebouncingOnClickListener {
    final ShopContactFBTwiterActivity target;

    ShopContactFBTwiterActivity$$ViewInjector$4(ShopContactFBTwiterActivity shopContactFBTwiterActivity) {
        this.target = shopContactFBTwiterActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.showExitDialog();
    }
}
