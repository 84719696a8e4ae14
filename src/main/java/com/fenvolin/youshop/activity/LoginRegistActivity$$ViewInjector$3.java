/*
 * Click handler for the reset password text: ButterKnife's debouncing base filters rapid repeats,
 * then doClick opens the forgot password screen via toForgetPassword.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginRegistActivity$$ViewInjector$3 extends DebouncingOnClickListener {
    final LoginRegistActivity activity;
    LoginRegistActivity$$ViewInjector$3(LoginRegistActivity activity){
        super();
        this.activity = activity;
    }
    @Override
        public void doClick(View view) {
        activity.toForgetPassword();
    }
}
