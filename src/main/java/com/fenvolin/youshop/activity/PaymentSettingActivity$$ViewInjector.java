package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class PaymentSettingActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.PaymentSettingActivity> {
  /**
   * Fills the five view fields and attaches the two row listeners. onCreate calls this right after
   * setContentView, and refreshStatusViews uses these fields without null checks.
   */
  public void inject(Finder finder, final com.fenvolin.youshop.activity.PaymentSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427787, "field 'onlineTitle'");
    target.onlineTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131427790, "field 'offlineTitle'");
    target.offlineTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131427788, "field 'onlineStatus'");
    target.onlineStatus = (TextView) view;
    view = finder.findRequiredView(source, 2131427791, "field 'offlineStatus'");
    target.offlineStatus = (TextView) view;
    view = finder.findRequiredView(source, 2131427460, "field 'mActionbar'");
    target.actionBar = (Toolbar) view;
    // This view gets a listener but no field, so only its clicks are wired.
    view = finder.findRequiredView(source, 2131427786, "method 'toOnlinePayment'");
    view.setOnClickListener(
      new PaymentSettingActivity$$ViewInjector$1(target));
    view = finder.findRequiredView(source, 2131427789, "method 'toManualPayment'");
    view.setOnClickListener(
      new PaymentSettingActivity$$ViewInjector$2(target));
  }

  /**
   * Clears only the fields. The click listeners stay attached to their views.
   */
  public void reset(com.fenvolin.youshop.activity.PaymentSettingActivity target) {
    target.onlineTitle = null;
    target.offlineTitle = null;
    target.onlineStatus = null;
    target.offlineStatus = null;
    target.actionBar = null;
  }
}
