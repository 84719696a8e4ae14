/*
 * Forwards a debounced click on its view to the dialog's shareImage method, which sends the
 * pending share choice with button index 1.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodOperateDialog$$ViewInjector$3 extends DebouncingOnClickListener {
  final com.fenvolin.youshop.view.GoodOperateDialog target;

  GoodOperateDialog$$ViewInjector$3(com.fenvolin.youshop.view.GoodOperateDialog target) {
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.shareImage();
  }
}
