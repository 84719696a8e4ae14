/*
 * Forwards the clicked list position to selectTag, which returns that tag and closes the screen.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.AdapterView;

final class AddTagItemClickListener implements AdapterView.OnItemClickListener {

    final AddTagActivity activity;

    AddTagItemClickListener(AddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.selectTag(i);
    }
}
