/*
 * Binds ShopShipTWEditActivity's toolbar, fee and lower-limit inputs and express type label, and
 * wires two clicks. The type label calls showExitDialog, which opens the type chooser, and the
 * save button calls onSaveClick. The save button is not kept in a field, so reset clears only the
 * four bound fields.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;

public class ShopShipTWEditActivity$$ViewInjector implements butterknife.ButterKnife.Injector<ShopShipTWEditActivity> {
  public void inject(Finder finder, final ShopShipTWEditActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
    target.shipPriceView = (EditText) finder.findRequiredView(source, R.id.edit_ship_price, "field 'mShipPriceView'");
    target.shipLimitView = (EditText) finder.findRequiredView(source, R.id.edit_ship_limit, "field 'mShipLimitView'");
    // The type label doubles as the chooser button; when the activity disables it in edit mode, it
    // no longer gets clicks.
    View view = finder.findRequiredView(source, R.id.btn_add_ship, "field 'mChooseShipView' and method 'toSelectShip'");
    target.chooseShipView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showExitDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'toSave'");
    // Debounced like the label, so a click that arrives before the previous one is handled is
    // dropped instead of submitting twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
  }

  public void reset(ShopShipTWEditActivity target) {
    target.toolbar = null;
    target.shipPriceView = null;
    target.shipLimitView = null;
    target.chooseShipView = null;
  }
}
