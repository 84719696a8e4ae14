/*
 * Click listener for the dialog's cancel button; each debounced click calls closeDialog, which
 * only dismisses the dialog.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShopCopyDialog$$ViewInjector$3 extends DebouncingOnClickListener {
    final ShopCopyDialog target;

    ShopCopyDialog$$ViewInjector$3(ShopCopyDialog shopCopyDialog) {
        this.target = shopCopyDialog;
    }

    @Override
    public void doClick(View view) {
        this.target.closeDialog();
    }
}
