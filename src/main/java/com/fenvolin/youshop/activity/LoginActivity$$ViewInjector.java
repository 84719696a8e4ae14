/*
 * Wires four buttons of LoginActivity's layout to its methods: login_signin to toLogin,
 * login_register to toRegister, insta_login to instaLogin and login_back to onBackPressed. No
 * fields are bound, which is why reset has nothing to clear.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;

public class LoginActivity$$ViewInjector implements ButterKnife.Injector<LoginActivity> {
  public void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    // One local variable is reused for every button; each listener captures target, not the view.
    View view;
    view = finder.findRequiredView(source, R.id.login_signin, "method 'toLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.insta_login, "method 'instaLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.instaLogin();
      }
    });
    // This button runs the activity's own back handling, the same as the back key would.
    view = finder.findRequiredView(source, R.id.login_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  public void reset(LoginActivity target) {
  }
}
