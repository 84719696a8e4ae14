/*
 * Binds the payment settings layout to its activity. inject looks up each view by id, stores the
 * four text views and the toolbar in the activity's package-visible fields, and attaches click
 * listeners to the online and manual payment rows. It must run after the layout is set, because
 * every lookup is required and fails with the given description when the id is absent. reset nulls
 * the stored fields but leaves the click listeners in place.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class PaymentSettingActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.PaymentSettingActivity> {
  public void inject(Finder finder, final com.fenvolin.youshop.activity.PaymentSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.online_title, "field 'onlineTitle'");
    target.onlineTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.offline_title, "field 'offlineTitle'");
    target.offlineTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.online_status, "field 'onlineStatus'");
    target.onlineStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.offline_status, "field 'offlineStatus'");
    target.offlineStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mActionbar'");
    target.actionBar = (Toolbar) view;
    // The online payment row is kept in no field; only its listener is set, and that listener
    // calls showExitDialog.
    view = finder.findRequiredView(source, R.id.online_payment, "method 'toOnlinePayment'");
    view.setOnClickListener(
      new PaymentSettingActivity$$ViewInjector$1(target));
    view = finder.findRequiredView(source, R.id.manual_payment, "method 'toManualPayment'");
    view.setOnClickListener(
      new PaymentSettingActivity$$ViewInjector$2(target));
  }

  public void reset(com.fenvolin.youshop.activity.PaymentSettingActivity target) {
    target.onlineTitle = null;
    target.offlineTitle = null;
    target.onlineStatus = null;
    target.offlineStatus = null;
    target.actionBar = null;
  }
}
