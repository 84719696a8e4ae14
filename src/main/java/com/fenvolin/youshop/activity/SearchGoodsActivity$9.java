/*
 * Negative button of the delete confirmation; it cancels the dialog, sends no request and leaves
 * the list unchanged.
 */
package com.fenvolin.youshop.activity;

import android.content.DialogInterface;

class SearchGoodsActivity$9 implements DialogInterface.OnClickListener {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$9(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
