/*
 * Holds a row's CheckedTextView so a recycled group row can be rebound without another view
 * lookup.
 */
package com.fenvolin.youshop.activity;

import android.widget.CheckedTextView;

class FacebookGroupShareActivity$ViewHolder {
    CheckedTextView checkedText;

    final FacebookGroupShareActivity activity;

    FacebookGroupShareActivity$ViewHolder(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }
}
