package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class OrderActivity$$ViewInjector {
  /**
   * Binds toolbar, progress and openCount from the layout. onCreate triggers this after
   * setContentView, so the views exist.
   */
  public static void inject(ButterKnife$Finder finder, final com.fenvolin.youshop.activity.OrderActivity target, Object source) {
    target.toolbar = (Toolbar) finder.a(source, 2131427460, "field 'toolbar'");
    target.progress = (CircularProgressBar) finder.a(source, 2131427461, "field 'progress'");
    target.openCount = (TextView) finder.a(source, 2131427735, "field 'openCount'");
  }

  /**
   * Nulls all three bindings so the activity no longer references those views.
   */
  public static void reset(com.fenvolin.youshop.activity.OrderActivity target) {
    target.toolbar = null;
    target.progress = null;
    target.openCount = null;
  }
}
