/*
 * Forwards a debounced click on the view it is attached to into the dialog's doNothing method, so
 * taps there take no action.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodOperateDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final com.fenvolin.youshop.view.GoodOperateDialog target;

  GoodOperateDialog$$ViewInjector$1(com.fenvolin.youshop.view.GoodOperateDialog target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.doNothing();
  }
}
