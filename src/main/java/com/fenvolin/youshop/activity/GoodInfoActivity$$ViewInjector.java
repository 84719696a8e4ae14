package com.fenvolin.youshop.activity;

import butterknife.ButterKnife.Finder;

public class GoodInfoActivity$$ViewInjector
{
  /**
   * Binds the toolbar from the source view. Home's injector uses the same lookup id for its
   * toolbar.
   */
  public static <T extends com.fenvolin.youshop.activity.GoodInfoActivity> void inject(Finder finder, T target, Object source)
  {
    target.toolbar = (android.support.v7.widget.Toolbar) finder.a(source, 2131427460, "field 'toolbar'");
  }
  /**
   * Drops the toolbar reference.
   */
  public static <T extends com.fenvolin.youshop.activity.GoodInfoActivity> void reset(T target)
  {
    target.toolbar = null;
  }
}
