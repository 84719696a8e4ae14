/*
 * Generated ButterKnife binder for CustomerActivity: inject looks up the required toolbar view and
 * assigns it to the activity's field, and reset sets it back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class CustomerActivity$$ViewInjector implements ButterKnife.Injector<CustomerActivity>
{
  public void inject(ButterKnife.Finder finder, CustomerActivity activity, Object source)
  {
    activity.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"));
  }

  public void reset(CustomerActivity activity)
  {
    activity.toolbar = null;
  }
}
