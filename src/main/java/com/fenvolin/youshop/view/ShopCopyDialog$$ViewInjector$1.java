/*
 * Click listener for the copy-text button; each debounced click calls copyShopText, which copies
 * the shop text and then dismisses the dialog.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShopCopyDialog$$ViewInjector$1 extends DebouncingOnClickListener {
    final ShopCopyDialog target;

    ShopCopyDialog$$ViewInjector$1(ShopCopyDialog shopCopyDialog) {
        this.target = shopCopyDialog;
    }

    @Override
    public void doClick(View view) {
        this.target.copyShopText();
    }
}
