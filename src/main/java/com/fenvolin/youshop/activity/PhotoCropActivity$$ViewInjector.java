/*
 * Binds the crop screen layout to its activity. inject finds the toolbar, the change and rotate
 * buttons and the zoomable image view by id, and stores each in the activity's fields. It also
 * wires the two buttons to listeners that call showChooseDialog and rotateImage. It must run after
 * setContentView, because every lookup is required. reset clears the four fields but not the
 * listeners.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import uk.co.senab.photoview.PhotoView;
import com.fenvolin.youshop.R;

public class PhotoCropActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.PhotoCropActivity> {
  public void inject(Finder finder, final com.fenvolin.youshop.activity.PhotoCropActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.change, "field 'mChange' and method 'doChange'");
    target.changeButton = (TextView) view;
    view.setOnClickListener(
      new PhotoCropActivity$$ViewInjector$1(target));
    view = finder.findRequiredView(source, R.id.rotate, "field 'mRotate' and method 'doRotate'");
    target.rotateButton = (TextView) view;
    view.setOnClickListener(
      new PhotoCropActivity$$ViewInjector$2(target));
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.imageView = (PhotoView) view;
  }

  public void reset(com.fenvolin.youshop.activity.PhotoCropActivity target) {
    target.toolbar = null;
    target.changeButton = null;
    target.rotateButton = null;
    target.imageView = null;
  }
}
