package com.fenvolin.youshop.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog$Callback;

class OrderNoteActivity$1 extends MaterialDialog$Callback {
    final OrderNoteActivity activity;

    OrderNoteActivity$1(OrderNoteActivity activity) {
        this.activity = activity;
    }


    /**
     * Finishes the activity without posting the edited note.
     */
    @Override
    public void a(MaterialDialog materialDialog) {
        this.activity.finish();
    }

    /**
     * Only cancels the dialog, leaving the screen and its text as they were.
     */
    @Override
    public void b(MaterialDialog materialDialog) {
        materialDialog.cancel();
    }

}
