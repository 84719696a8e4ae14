/*
 * Binds the view with id toolbar into MyPurhasesActivity.mActionBar on inject and nulls that field
 * on reset.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class MyPurhasesActivity$$ViewInjector implements butterknife.ButterKnife.Injector<MyPurhasesActivity> {
  public void inject(Finder finder, MyPurhasesActivity target, Object source) {
    target.mActionBar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
  }

  public void reset(MyPurhasesActivity target) {
    target.mActionBar = null;
  }
}
