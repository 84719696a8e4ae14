/*
 * Button callback for OrderNoteActivity's unsaved-changes dialog. The positive button finishes the
 * activity, which discards the edit. The negative button cancels the dialog so editing can
 * continue.
 */
package com.fenvolin.youshop.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class OrderNoteActivity$1 extends MaterialDialog.ButtonCallback {
    final OrderNoteActivity activity;

    OrderNoteActivity$1(OrderNoteActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPositive(MaterialDialog materialDialog) {
        this.activity.finish();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        materialDialog.cancel();
    }

}
