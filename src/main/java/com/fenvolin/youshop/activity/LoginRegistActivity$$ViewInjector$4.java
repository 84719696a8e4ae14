/*
 * Click handler for the layout around the zone code field: after debouncing, doClick calls
 * focusZoneCode to focus that field with the caret at the end.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginRegistActivity$$ViewInjector$4 extends DebouncingOnClickListener {
    final LoginRegistActivity activity;
    LoginRegistActivity$$ViewInjector$4(LoginRegistActivity activity){
        super();
        this.activity = activity;
    }
    @Override
        public void doClick(View view) {
        activity.focusZoneCode();
    }
}
