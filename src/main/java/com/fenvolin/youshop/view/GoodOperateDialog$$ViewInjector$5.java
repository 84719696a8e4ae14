/*
 * Forwards a debounced click on its view to the dialog's onDismiss method, which closes the dialog
 * without sharing anything at all.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodOperateDialog$$ViewInjector$5 extends DebouncingOnClickListener {
  final com.fenvolin.youshop.view.GoodOperateDialog target;

  GoodOperateDialog$$ViewInjector$5(com.fenvolin.youshop.view.GoodOperateDialog target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.onDismiss();
  }
}
