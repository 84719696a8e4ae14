package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

public class MyPurhasesActivity$$ViewInjector implements butterknife.ButterKnife.Injector<MyPurhasesActivity> {
  /**
   * Only the toolbar is bound; reset clears it again.
   */
  public void inject(Finder finder, MyPurhasesActivity target, Object source) {
    target.mActionBar = (Toolbar) finder.findRequiredView(source, 2131427460, "field 'mActionBar'");
  }

  public void reset(MyPurhasesActivity target) {
    target.mActionBar = null;
  }
}
