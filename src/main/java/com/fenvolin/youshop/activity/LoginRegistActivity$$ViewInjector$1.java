/*
 * Click handler for the zone name view: ButterKnife's debouncing base filters rapid repeat clicks,
 * then doClick opens the zone picker through toSelectZone.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginRegistActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final LoginRegistActivity activity;
    LoginRegistActivity$$ViewInjector$1(LoginRegistActivity activity){
        super();
        this.activity = activity;
    }
    @Override
        public void doClick(View view) {
        activity.toSelectZone();
    }
}
