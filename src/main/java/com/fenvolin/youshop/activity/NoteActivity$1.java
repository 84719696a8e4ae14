/*
 * Positive-button callback for the dialog that NoteActivity.confirmExit shows when the edited note
 * differs from the original. Pressing the button finishes the activity it was built with, which
 * drops the edit.
 */
package com.fenvolin.youshop.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NoteActivity$1 implements MaterialDialog.SingleButtonCallback {
    final NoteActivity activity;

    NoteActivity$1(NoteActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.activity.finish();

    }

}
