/*
 * Click handler for the register or login button: ButterKnife's debouncing base filters rapid
 * repeats, then doClick calls submit to validate and send.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginRegistActivity$$ViewInjector$2 extends DebouncingOnClickListener {
    final LoginRegistActivity activity;
    LoginRegistActivity$$ViewInjector$2(LoginRegistActivity activity){
        super();
        this.activity = activity;
    }
    @Override
        public void doClick(View view) {
        activity.submit();
    }
}
