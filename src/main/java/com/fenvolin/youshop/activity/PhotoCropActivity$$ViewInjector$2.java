/*
 * Click listener that passes a debounced tap on the rotate button to rotateImage, turning the
 * photo a further 90 degrees.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PhotoCropActivity$$ViewInjector$2 extends DebouncingOnClickListener {
      final PhotoCropActivity activity;

      PhotoCropActivity$$ViewInjector$2(PhotoCropActivity activity) {
        this.activity = activity;
      }

      @Override public void doClick(View view) {
        activity.rotateImage();
      }
    }
