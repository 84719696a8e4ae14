package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife$Finder;

public class OrderNoteActivity$$ViewInjector {
  public static void inject(ButterKnife$Finder finder, final com.fenvolin.youshop.activity.OrderNoteActivity target, Object source) {
    // Binds toolbar from the inflated layout. It must run after setContentView.
    target.toolbar = (Toolbar) finder.a(source, 2131427460, "field 'toolbar'");
  }

  /**
   * Drops the view reference so the activity no longer holds it.
   */
  public static void reset(com.fenvolin.youshop.activity.OrderNoteActivity target) {
    target.toolbar = null;
  }
}
