/*
 * Binds the toolbar, list and progress bar from the inflated layout into the activity's fields,
 * and wires the list's row clicks to the group toggle listener; reset clears those same three
 * fields.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class FacebookGroupShareActivity$$ViewInjector implements ButterKnife.Injector<FacebookGroupShareActivity> {
  public void inject(ButterKnife.Finder finder, final FacebookGroupShareActivity activity, Object source) {
    View view;
    activity.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The list view is also the click source, so the listener is attached right after it is found.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView' and method 'doShare'");
    activity.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new FacebookGroupShareActivity$$ViewInjector$1(activity));
    activity.progress = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  public void reset(FacebookGroupShareActivity target) {
    target.toolbar = null;
    target.listView = null;
    target.progress = null;
  }
}
