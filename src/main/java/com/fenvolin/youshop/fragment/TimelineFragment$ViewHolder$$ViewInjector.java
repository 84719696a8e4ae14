package com.fenvolin.youshop.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the row views. Any id missing from the row layout throws when the row is inflated, naming
 * the field.
 */
public class TimelineFragment$ViewHolder$$ViewInjector implements ButterKnife.Injector<TimelineFragment$ViewHolder> {
  /**
   * Binds views for the specified target.
   * @param finder The object to search for views on.
   * @param target The target object for the binding.
   * @param source The source for finding views for the target.
   */
  public void inject(ButterKnife.Finder finder, TimelineFragment$ViewHolder target, Object source) {
    target.icon = (ImageView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.icon, "field 'icon'");
    target.name = (TextView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.name, "field 'name'");
    target.time = (TextView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.time, "field 'time'");
    target.title = (TextView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.title, "field 'title'");
    target.price = (TextView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.price, "field 'price'");
    // img0 to img2 fill thumbnail0 to thumbnail2 in order, matching the slot index used when
    // images are bound.
    target.thumbnail0 = (ImageView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.img0, "field 'img0'");
    target.thumbnail1 = (ImageView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.img1, "field 'img1'");
    target.thumbnail2 = (ImageView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.img2, "field 'img2'");
  }

  /** Unbinds views for the specified target.
   * @param target The target for unbinding.
   */
  public void reset(TimelineFragment$ViewHolder target) {
    target.icon = null;
    target.name = null;
    target.time = null;
    target.title = null;
    target.price = null;
    target.thumbnail0 = null;
    target.thumbnail1 = null;
    target.thumbnail2 = null;
  }
}
