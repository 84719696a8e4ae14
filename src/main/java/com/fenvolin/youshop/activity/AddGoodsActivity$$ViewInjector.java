/*
 * Binds AddGoodsActivity's views from its layout into the activity's fields and hooks the add-SKU
 * button to addSkuRow, while reset drops the field references again. inject has to run after the
 * layout is set and before any of these fields is read.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class AddGoodsActivity$$ViewInjector implements ButterKnife.Injector<AddGoodsActivity> {
  public void inject(ButterKnife.Finder finder, final AddGoodsActivity target, Object source) {
    // findRequiredView throws an exception naming the field in the description string when the id
    // is not in the layout, so every id here must exist in the screen's layout.
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.nameInput = (EditText) finder.findRequiredView(source, R.id.name_input, "field 'nameInput'");
    target.singleSkuLayout = (LinearLayout) finder.findRequiredView(source, R.id.single_sku_layout, "field 'singleSkuLayout'");
    target.priceLabel = (TextView) finder.findRequiredView(source, R.id.price_label, "field 'priceLabel'");
    target.priceInput = (EditText) finder.findRequiredView(source, R.id.price_input, "field 'priceInput'");
    target.stockInput = (EditText) finder.findRequiredView(source, R.id.stock_input, "field 'stockInput'");
    target.skuLayout = (LinearLayout) finder.findRequiredView(source, R.id.sku_layout, "field 'skuLayout'");
    target.videoUrlInput = (EditText) finder.findRequiredView(source, R.id.video_url_input, "field 'videoUrlInput'");
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap adds a single SKU row.
    finder.<android.view.View>findRequiredView(source, R.id.add_sku_button, "method 'addSkuRow'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.addSkuRow();
        }
      });
  }

  /**
   * Only the fields are cleared here; the button keeps its click listener.
   */
  public void reset(AddGoodsActivity target) {
    target.toolbar = null;
    target.nameInput = null;
    target.singleSkuLayout = null;
    target.priceLabel = null;
    target.priceInput = null;
    target.stockInput = null;
    target.skuLayout = null;
    target.videoUrlInput = null;
    target.progressBar = null;
  }
}
