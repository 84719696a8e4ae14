/*
 * Binds the ShopOperateDialog views by resource id. inject looks up each required view in source,
 * stores the text, list and mask views in the dialog's package-private fields, and attaches click
 * listeners that call the dialog's share, mask and dismiss methods. reset clears only the stored
 * fields, so the click listeners stay on the views.
 */
package com.fenvolin.youshop.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class ShopOperateDialog$$ViewInjector implements ButterKnife.Injector<ShopOperateDialog> {
  /**
   * One local view variable is reused for every lookup, so each listener must be attached before
   * the next findRequiredView overwrites it. findRequiredView fails, naming the given description,
   * when source lacks the id.
   */
  public void inject(final ButterKnife.Finder finder, final ShopOperateDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    target.maskLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.share_title, "field 'shareTitle'");
    target.shareTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'shareText' and method 'shareText'");
    target.shareTextView = (TextView) view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls shareText once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.shareText();
        }
      });
    view = finder.findRequiredView(source, R.id.image, "field 'shareImage' and method 'shareImage'");
    target.shareImageView = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.shareImage();
        }
      });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    // mask_content only gets a handler with an empty body, so taps inside the mask panel are
    // consumed there and do not reach views behind it.
    view = finder.findRequiredView(source, R.id.mask_content, "method 'doNothing'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.doNothing();
        }
      });
    // The cancel button hides the mask and clears the pending share target.
    view = finder.findRequiredView(source, R.id.mask_cancel, "method 'hideMaskButtons'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.hideMaskButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.top, "method 'onDismiss'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.dismissDialog();
        }
      });
  }

  /**
   * Drops the dialog's references to the bound views. The listeners set in inject remain attached.
   */
  public void reset(ShopOperateDialog target) {
    target.maskLayout = null;
    target.shareTitle = null;
    target.shareTextView = null;
    target.shareImageView = null;
    target.listView = null;
  }
}
