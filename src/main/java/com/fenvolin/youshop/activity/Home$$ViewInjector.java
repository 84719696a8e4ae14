/*
 * Binds the toolbar, the ViewPager and the PagerSlidingTabStrip, each found by id in the layout
 * source, into a Home's fields, and reset sets all three back to null.
 */
package com.fenvolin.youshop.activity;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class Home$$ViewInjector<T extends com.fenvolin.youshop.activity.Home> implements butterknife.ButterKnife.Injector<T>
{
  public void inject(Finder finder, T target, Object source)
  {
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // Each required lookup fails with a message naming its field when the id is missing from the
    // layout.
    target.pager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.tabs = (com.astuetz.PagerSlidingTabStrip) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
  }
  public void reset(T target)
  {
    // Dropping these references lets the target stop holding the views.
    target.toolbar = null;
    target.pager = null;
    target.tabs = null;
  }
}
