/*
 * Binds the share screen's views into the target activity's fields and attaches click handlers
 * that forward to its methods. Each lookup uses findRequiredView, so a layout missing any of these
 * ids fails inside inject with that label in the message. All four click handlers use
 * DebouncingOnClickListener, which ignores rapid repeat taps. The target must be passed as final
 * because each anonymous listener keeps a reference to it and calls it later.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;

public class AddGoodsSuccessActivity$$ViewInjector implements ButterKnife.Injector<AddGoodsSuccessActivity> {
  public void inject(ButterKnife.Finder finder, final AddGoodsSuccessActivity target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.goods_grid, "field 'listView'");
    target.actionBar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_actionbar, "field 'mActionBar'");
    target.titleView = (TextView) finder.findRequiredView(source, R.id.title_name, "field 'mTitleName'");
    target.maskLayout = (LinearLayout) finder.findRequiredView(source, R.id.mask, "field 'mask'");
    target.shareTitle = (TextView) finder.findRequiredView(source, R.id.share_title, "field 'shareTitle'");
    // The mask background forwards to showExitDialog, so a tap there has whatever effect that
    // method has.
    finder.<View>findRequiredView(source, R.id.maskBackground, "method 'doNothing'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.showExitDialog();
        }
      });
    finder.<View>findRequiredView(source, R.id.share_text, "method 'shareText'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.shareText();
        }
      });
    finder.<View>findRequiredView(source, R.id.share_image, "method 'shareImage'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.shareImage();
        }
      });
    finder.<View>findRequiredView(source, R.id.cancel, "method 'hideMaskButtons'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.hideMaskButtons();
        }
      });
  }

  /**
   * Only the five view fields are nulled; the click listeners stay on their views.
   */
  public void reset(AddGoodsSuccessActivity target) {
    target.listView = null;
    target.actionBar = null;
    target.titleView = null;
    target.maskLayout = null;
    target.shareTitle = null;
  }
}
