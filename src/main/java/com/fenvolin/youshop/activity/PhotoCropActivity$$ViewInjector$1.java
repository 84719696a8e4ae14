/*
 * Click listener that passes a debounced tap on the change button to showChooseDialog, which logs
 * the event and opens the photo choice dialog.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PhotoCropActivity$$ViewInjector$1 extends DebouncingOnClickListener {
      final PhotoCropActivity activity;

      PhotoCropActivity$$ViewInjector$1(PhotoCropActivity activity) {
        this.activity = activity;
      }

      @Override public void doClick(View view) {
        activity.showChooseDialog();
      }
    }
