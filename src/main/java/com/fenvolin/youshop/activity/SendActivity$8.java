/*
 * Selects the custom row when its name field gains focus, so reaching the field without a tap, for
 * example by keyboard navigation, also picks it. Losing focus changes nothing.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.ImageView;

import com.fenvolin.youshop.model.Crop;

class SendActivity$8
  implements View.OnFocusChangeListener
{
  final SendActivity activity;
  final Crop crop;
  final ImageView view;

  SendActivity$8(SendActivity activity, Crop crop, ImageView view)
  {
    this.activity = activity;
    this.crop = crop;
    this.view = view;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    // Losing focus is ignored, so the custom row stays selected after the field loses focus.
    if (!hasFocus)
      return;
    this.activity.expressType = this.crop.getId();
    if (this.activity.selectedCheck != null)
      this.activity.selectedCheck.setVisibility(View.INVISIBLE);
    this.activity.selectedCheck = this.view;
    this.activity.selectedCheck.setVisibility(View.VISIBLE);
  }
}
