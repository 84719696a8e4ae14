/*
 * Forwards each click on a group list row to the activity's toggleGroupSelection, passing the
 * clicked row view and its list position, header included.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.AdapterView;

final class FacebookGroupShareActivity$$ViewInjector$1 implements AdapterView.OnItemClickListener {
    final FacebookGroupShareActivity activity;

     FacebookGroupShareActivity$$ViewInjector$1(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.toggleGroupSelection(view, position);
    }
}
