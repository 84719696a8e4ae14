/*
 * Handles clicks on the last list row, the custom-name row, and selects it like any other row. Its
 * id is "0", so on submit showExitDialog will also require a custom name.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.ImageView;

import com.fenvolin.youshop.model.Crop;

class SendActivity$6
  implements View.OnClickListener
{
  final SendActivity activity;
  final Crop crop;
  final ImageView view;

  SendActivity$6(SendActivity activity, Crop crop, ImageView view)
  {
    this.activity = activity;
    this.crop = crop;
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.expressType = this.crop.getId();
    // The previous row's mark is hidden first, which keeps a single check mark visible.
    if (this.activity.selectedCheck != null)
      this.activity.selectedCheck.setVisibility(View.INVISIBLE);
    this.activity.selectedCheck = this.view;
    this.activity.selectedCheck.setVisibility(View.VISIBLE);
  }
}
