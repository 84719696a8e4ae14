package com.fenvolin.youshop.activity;

import android.content.DialogInterface;

/**
 * The exit choice of the discard prompt. It finishes without posting the edited note.
 */
class NoteActivity$1 implements DialogInterface.OnClickListener {
    final NoteActivity activity;

    NoteActivity$1(NoteActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();

    }

}
