/*
 * Binds ItemCopyDialog's three buttons to its copy-description, copy-link and close methods. Each
 * view is looked up by resource id, and its call is wrapped in a debouncing click listener so
 * rapid repeat taps fire once. inject must run after the dialog's content view is set.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ItemCopyDialog$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.ItemCopyDialog> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.ItemCopyDialog target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the dialog layout must contain all three
    // views.
    view = finder.findRequiredView(source, 0x7f0b034d, "method 'doCopyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View v
      ) {
        target.copyDescription();
      }
    });
    view = finder.findRequiredView(source, 0x7f0b034c, "method 'doCopyLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View v
      ) {
        target.copyLink();
      }
    });
    view = finder.findRequiredView(source, 0x7f0b029c, "method 'onDismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View v
      ) {
        target.closeDialog();
      }
    });
  }

  /**
   * Nothing is held after binding, so reset has nothing to clear.
   */
  public void reset(com.fenvolin.youshop.view.ItemCopyDialog target) {
  }
}
