/*
 * Binds the views of a two-cell shop row to the holder's fields. Fields ending in 0 take the first
 * cell's image, comment, price, collect control, layout and status, and fields ending in 1 take
 * the second cell's. The tip view is shared by the row. inject looks each view up by id with
 * findRequiredView and casts it to its field type. reset sets all thirteen fields back to null.
 */
package com.fenvolin.youshop.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.view.CollectView;
import com.fenvolin.youshop.R;

public class ShopInfoItemAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.adapter.ShopInfoItemAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.adapter.ShopInfoItemAdapter.ViewHolder target, Object source) {
    target.img0 = (ImageView) finder.findRequiredView(source, R.id.img0, "field 'img0'");
    target.img1 = (ImageView) finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.comment0 = (TextView) finder.findRequiredView(source, R.id.comment0, "field 'comment0'");
    target.comment1 = (TextView) finder.findRequiredView(source, R.id.comment1, "field 'comment1'");
    // Ids and field names differ for prices, collects, layouts, tip and statuses. The third
    // argument only labels the field in the failure message, so texts such as 'mcollect0' change
    // no binding.
    target.price0 = (TextView) finder.findRequiredView(source, R.id.tv_price0, "field 'tv_price0'");
    target.price1 = (TextView) finder.findRequiredView(source, R.id.tv_price1, "field 'tv_price1'");
    target.collect0 = (CollectView) finder.findRequiredView(source, R.id.collect0, "field 'mcollect0'");
    target.collect1 = (CollectView) finder.findRequiredView(source, R.id.collect1, "field 'mcollect1'");
    target.layout0 = (RelativeLayout) finder.findRequiredView(source, R.id.view_layout0, "field 'viewLayout0'");
    target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.view_layout1, "field 'viewLayout1'");
    target.tipView = (TextView) finder.findRequiredView(source, R.id.empty_tip_view, "field 'mTipView'");
    target.status0 = (TextView) finder.findRequiredView(source, R.id.status0, "field 'mStatus0'");
    target.status1 = (TextView) finder.findRequiredView(source, R.id.status1, "field 'mStatus1'");
  }

  public void reset(com.fenvolin.youshop.adapter.ShopInfoItemAdapter.ViewHolder target) {
    target.img0 = null;
    target.img1 = null;
    target.comment0 = null;
    target.comment1 = null;
    target.price0 = null;
    target.price1 = null;
    target.collect0 = null;
    target.collect1 = null;
    target.layout0 = null;
    target.layout1 = null;
    target.tipView = null;
    target.status0 = null;
    target.status1 = null;
  }
}
