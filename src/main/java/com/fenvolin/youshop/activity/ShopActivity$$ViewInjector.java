/*
 * Binds ShopActivity's progress bar and toolbar fields to views found in the source, and attaches
 * click handlers to four buttons. Those handlers open the shop page, open the shop editor, show
 * the copy-link dialog and show the share dialog. ShopActivity triggers the binding by calling
 * ButterKnife.inject(this). reset clears only the two fields and leaves the button listeners
 * attached.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ShopActivity$$ViewInjector implements ButterKnife.Injector<ShopActivity> {
  public void inject(ButterKnife.Finder finder, final ShopActivity target, Object source) {
    // findRequiredView fails when the id is absent from the source. The quoted text only labels
    // this binding in that failure message.
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.circularProgressBar, "field 'progress'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // One local is reused for all four buttons, because after lookup only the listener is kept.
    View view;
    view = finder.findRequiredView(source, R.id.preview_btn, "method 'toPreview'");
    // DebouncingOnClickListener drops further clicks until it re-enables, so a quick double tap
    // runs the action once. The three listeners below behave the same way.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openShopPage();
        }
      });
    view = finder.findRequiredView(source, R.id.modify_btn, "method 'doEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openEditShop();
        }
      });
    view = finder.findRequiredView(source, R.id.copy_btn, "method 'doCopyLink'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.showCopyDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'toShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.showShopOperateDialog();
        }
      });
  }

  public void reset(ShopActivity target) {
    target.progressBar = null;
    target.toolbar = null;
  }
}
