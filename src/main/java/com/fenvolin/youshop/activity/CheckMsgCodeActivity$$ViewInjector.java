/*
 * Generated ButterKnife binder for CheckMsgCodeActivity: inject looks up the required toolbar view
 * in the source and assigns it to the activity's toolbar field, and reset clears that field again.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class CheckMsgCodeActivity$$ViewInjector implements ButterKnife.Injector<CheckMsgCodeActivity>
{
  public void inject(ButterKnife.Finder finder, CheckMsgCodeActivity activity, Object source)
  {
    activity.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"));
  }

  public void reset(CheckMsgCodeActivity activity)
  {
    activity.toolbar = null;
  }
}
