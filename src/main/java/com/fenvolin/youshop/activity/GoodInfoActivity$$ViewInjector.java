/*
 * Binds the toolbar view found by id in the layout source into a GoodInfoActivity's toolbar field,
 * and reset clears that field again.
 */
package com.fenvolin.youshop.activity;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class GoodInfoActivity$$ViewInjector<T extends com.fenvolin.youshop.activity.GoodInfoActivity> implements butterknife.ButterKnife.Injector<T>
{
  public void inject(Finder finder, T target, Object source)
  {
    // findRequiredView fails with a message naming the field if R.id.toolbar is absent.
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }
  public void reset(T target)
  {
    target.toolbar = null;
  }
}
