package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

public class MyPurhasesActivity$$ViewInjector {
  /**
   * Only the toolbar is bound; reset clears it again.
   */
  public static void inject(Finder finder, MyPurhasesActivity target, Object source) {
    target.mActionBar = (Toolbar) finder.a(source, 2131427460, "field 'mActionBar'");
  }

  public static void reset(MyPurhasesActivity target) {
    target.mActionBar = null;
  }
}
