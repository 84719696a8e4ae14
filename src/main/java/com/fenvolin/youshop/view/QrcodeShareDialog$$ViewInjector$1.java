/*
 * Click listener for the QR-code dialog's dismiss button; each debounced click calls
 * dismissDialog, which closes the dialog.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class QrcodeShareDialog$$ViewInjector$1 extends DebouncingOnClickListener {
    final QrcodeShareDialog target;

    QrcodeShareDialog$$ViewInjector$1(QrcodeShareDialog qrcodeShareDialog) {
        this.target = qrcodeShareDialog;
    }

    @Override
    public void doClick(View view) {
        this.target.dismissDialog();
    }
}
