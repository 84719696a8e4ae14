/*
 * Binds the toolbar, the circular progress indicator and the open-orders count view of an
 * OrderActivity by id from the given source, each as a required lookup. reset sets all three
 * fields back to null. The tab views, list and empty text are looked up separately by the activity
 * itself.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import com.fenvolin.youshop.R;

public class OrderActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.OrderActivity> {
  public void inject(Finder finder, final com.fenvolin.youshop.activity.OrderActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.progress = (CircularProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.openCount = (TextView) finder.findRequiredView(source, R.id.open_count, "field 'openCount'");
  }

  public void reset(com.fenvolin.youshop.activity.OrderActivity target) {
    target.toolbar = null;
    target.progress = null;
    target.openCount = null;
  }
}
