/*
 * Binds CartActivity's toolbar, cart list, progress bar and empty-state views from the layout into
 * the activity's package-private fields, and clears those fields again on reset.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

// Generated code from Butter Knife. Do not modify!
public class CartActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.CartActivity> {
  /**
   * Each findRequiredView call looks up one id in source and fails with the quoted field
   * description if that id is absent, so the layout must hold all five ids; each result is then
   * cast to the type of the field it fills.
   */
  public void inject(Finder finder, final com.fenvolin.youshop.activity.CartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
    target.actionBar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.cart_list_view, "field 'mListView'");
    target.listView = (com.fenvolin.youshop.view.IOSListView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.progressBar = (fr.castorflex.android.circularprogressbar.CircularProgressBar) view;
    view = finder.findRequiredView(source, R.id.empty_tip_view, "field 'mEmptyTipView'");
    target.emptyTipView = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.emptyView = (RelativeLayout) view;
  }

  /**
   * Nulls the same five fields so the activity stops holding the views.
   */
  public void reset(com.fenvolin.youshop.activity.CartActivity target) {
    target.actionBar = null;
    target.listView = null;
    target.progressBar = null;
    target.emptyTipView = null;
    target.emptyView = null;
  }
}
