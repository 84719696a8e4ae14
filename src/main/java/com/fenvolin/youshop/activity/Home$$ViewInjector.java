package com.fenvolin.youshop.activity;

import butterknife.ButterKnife.Finder;

public class Home$$ViewInjector
{
  /**
   * Binds toolbar, pager and tabs from the source view. onCreate calls ButterKnife.inject before
   * using any of them, and that order must hold.
   */
  public static <T extends com.fenvolin.youshop.activity.Home> void inject(Finder finder, T target, Object source)
  {
    target.toolbar = (android.support.v7.widget.Toolbar) finder.a(source, 2131427460, "field 'toolbar'");
    target.pager = (android.support.v4.view.ViewPager) finder.a(source, 2131427459, "field 'pager'");
    target.tabs = (com.astuetz.PagerSlidingTabStrip) finder.a(source, 2131427458, "field 'tabs'");
  }
  /**
   * Drops all three view references.
   */
  public static <T extends com.fenvolin.youshop.activity.Home> void reset(T target)
  {
    target.toolbar = null;
    target.pager = null;
    target.tabs = null;
  }
}
