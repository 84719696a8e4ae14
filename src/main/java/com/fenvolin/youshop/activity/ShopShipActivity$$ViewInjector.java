/*
 * Binds ShopShipActivity's toolbar, currency symbol label and fee input from the inflated layout
 * into its fields, and reset nulls them again. ButterKnife.inject runs this after setContentView.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class ShopShipActivity$$ViewInjector implements butterknife.ButterKnife.Injector<ShopShipActivity> {
  public void inject(Finder finder, final ShopShipActivity target, Object source) {
    // findRequiredView throws when the id is absent; the quoted text only labels the field in that
    // error message.
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.shipSymbol = (TextView) finder.findRequiredView(source, R.id.textView_ship_symbol, "field 'mShipSymbol'");
    target.shipPriceView = (EditText) finder.findRequiredView(source, R.id.editText_ship_price, "field 'mShipPriceView'");
  }

  public void reset(ShopShipActivity target) {
    target.toolbar = null;
    target.shipSymbol = null;
    target.shipPriceView = null;
  }
}
