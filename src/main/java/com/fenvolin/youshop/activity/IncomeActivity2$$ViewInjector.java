/*
 * Binds IncomeActivity2's views by id from the given source into the activity's fields. It also
 * wires two click handlers: one opens the withdraw screen through showExitDialog, the other opens
 * payment settings through openPaymentSetting. findRequiredView throws when an id is missing,
 * naming the quoted field or method in its message. reset clears the fields but leaves the
 * listeners on the views.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;

public class IncomeActivity2$$ViewInjector implements butterknife.ButterKnife.Injector<IncomeActivity2> {
  public void inject(Finder finder, final IncomeActivity2 target, Object source) {
    target.incomeTodayText = (TextView) finder.findRequiredView(source, R.id.income_today, "field 'incomeToday'");
    target.incomeTotalText = (TextView) finder.findRequiredView(source, R.id.income_total, "field 'incomeTotal'");
    View view;
    view = finder.findRequiredView(source, R.id.money_balance, "field 'balanceSection' and method 'toWithdraw'");
    target.balanceSection = (RelativeLayout) view;
    // DebouncingOnClickListener drops a click that arrives right after the previous one, so a
    // double tap starts the screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.showExitDialog();
        }
      });
    target.balanceText = (TextView) finder.findRequiredView(source, R.id.income_balance, "field 'incomeBalance'");
    target.pointImage = (ImageView) finder.findRequiredView(source, R.id.point, "field 'point'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.mActionbar, "field 'mActionbar'");
    // This view only gets a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.my_money, "method 'toSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.openPaymentSetting();
        }
      });
  }

  public void reset(IncomeActivity2 target) {
    target.incomeTodayText = null;
    target.incomeTotalText = null;
    target.balanceSection = null;
    target.balanceText = null;
    target.pointImage = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
