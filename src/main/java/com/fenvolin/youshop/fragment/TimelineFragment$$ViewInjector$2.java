/*
 * Click listener for the empty-state recommend view; the debouncing base class drops rapid repeat
 * taps, and each accepted tap calls openRecommendPage.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TimelineFragment$$ViewInjector$2 extends DebouncingOnClickListener {
  final TimelineFragment target;

  TimelineFragment$$ViewInjector$2(TimelineFragment target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.openRecommendPage();
  }
}
