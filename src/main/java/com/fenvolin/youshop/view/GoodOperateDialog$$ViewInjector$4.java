/*
 * Forwards a debounced click on its view to the dialog's hideMaskButtons method, which hides the
 * overlay and clears the pending share mode.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodOperateDialog$$ViewInjector$4 extends DebouncingOnClickListener {
  final com.fenvolin.youshop.view.GoodOperateDialog target;

  GoodOperateDialog$$ViewInjector$4(com.fenvolin.youshop.view.GoodOperateDialog target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.hideMaskButtons();
  }
}
