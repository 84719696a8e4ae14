/*
 * Handles the OK button. DebouncingOnClickListener drops rapid repeat clicks before calling
 * doClick, which then calls addTag.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddTagOkClickListener extends DebouncingOnClickListener {

    final AddTagActivity activity;

    AddTagOkClickListener(AddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.addTag(view);
    }
}
