/*
 * Binds twelve views from EditGoodsActivity's layout into the activity's fields: the description,
 * price and stock inputs, the SKU and tag containers, the video link, the check box and the
 * progress bar. inject must run once the layout is set and before any of these fields is used, and
 * reset sets each of them back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class EditGoodsActivity$$ViewInjector implements ButterKnife.Injector<EditGoodsActivity> {
  public void inject(ButterKnife.Finder finder, EditGoodsActivity target, Object source) {
    // Every lookup here is required. An id missing from the layout makes inject throw, naming the
    // field given in the string, so the layout and this list must change together.
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // Each cast must match the view's class in the layout; otherwise inject fails with a
    // ClassCastException.
    target.descriptionEdit = (EditText) finder.findRequiredView(source, R.id.description_edit, "field 'descriptionEdit'");
    target.descriptionLabel = (TextView) finder.findRequiredView(source, R.id.description_label, "field 'descriptionLabel'");
    target.priceLayout = (LinearLayout) finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout'");
    target.priceEdit = (EditText) finder.findRequiredView(source, R.id.price_edit, "field 'priceEdit'");
    target.stockEdit = (EditText) finder.findRequiredView(source, R.id.stock_edit, "field 'stockEdit'");
    target.skuContainer = (LinearLayout) finder.findRequiredView(source, R.id.sku_container, "field 'skuContainer'");
    target.tagLabel = (TextView) finder.findRequiredView(source, R.id.tag_label, "field 'tagLabel'");
    target.tagLayout = (LinearLayout) finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'");
    target.videoUrlEdit = (EditText) finder.findRequiredView(source, R.id.video_url_edit, "field 'videoUrlEdit'");
    target.topCheckBox = (CheckBox) finder.findRequiredView(source, R.id.top_check_box, "field 'topCheckBox'");
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
  }

  /**
   * After reset the activity holds no view references, so it must not touch these fields until
   * inject runs again.
   */
  public void reset(EditGoodsActivity target) {
    target.toolbar = null;
    target.descriptionEdit = null;
    target.descriptionLabel = null;
    target.priceLayout = null;
    target.priceEdit = null;
    target.stockEdit = null;
    target.skuContainer = null;
    target.tagLabel = null;
    target.tagLayout = null;
    target.videoUrlEdit = null;
    target.topCheckBox = null;
    target.progressBar = null;
  }
}
