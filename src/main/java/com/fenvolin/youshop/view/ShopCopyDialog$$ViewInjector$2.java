/*
 * Click listener for the copy-link button; each debounced click calls copyShopLink, which copies
 * the shop link and closes the dialog.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShopCopyDialog$$ViewInjector$2 extends DebouncingOnClickListener {
    final ShopCopyDialog target;

    ShopCopyDialog$$ViewInjector$2(ShopCopyDialog shopCopyDialog) {
        this.target = shopCopyDialog;
    }

    @Override
    public void doClick(View view) {
        this.target.copyShopLink();
    }
}
