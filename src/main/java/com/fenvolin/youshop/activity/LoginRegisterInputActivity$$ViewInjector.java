/*
 * Binds the toolbar from LoginRegisterInputActivity's layout into its toolbar field. inject throws
 * if the id is absent, and reset clears the reference again.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class LoginRegisterInputActivity$$ViewInjector implements ButterKnife.Injector<LoginRegisterInputActivity> {
  public void inject(ButterKnife.Finder finder, LoginRegisterInputActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  public void reset(LoginRegisterInputActivity target) {
    target.toolbar = null;
  }
}
