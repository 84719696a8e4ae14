/*
 * Handles clicks on a regular express row and makes that row's entry the selected one. Only one
 * check mark is visible at a time, because the activity's selectedCheck field tracks the check
 * mark currently showing.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.ImageView;

import com.fenvolin.youshop.model.Crop;

class SendActivity$5
  implements View.OnClickListener
{
  final SendActivity activity;
  final Crop crop;
  final ImageView view;

  SendActivity$5(SendActivity activity, Crop crop, ImageView view)
  {
    this.activity = activity;
    this.crop = crop;
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.expressType = this.crop.getId();
    // The field is null until a row has been preselected or clicked, so there may be no previous
    // mark to hide.
    if (this.activity.selectedCheck != null)
      this.activity.selectedCheck.setVisibility(View.INVISIBLE);
    this.activity.selectedCheck = this.view;
    this.activity.selectedCheck.setVisibility(View.VISIBLE);
  }
}
