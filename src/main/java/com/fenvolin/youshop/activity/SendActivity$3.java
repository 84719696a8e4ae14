/*
 * Handles clicks on the second mode tab by switching the screen to mode "1". It saves "1" as the
 * preferred mode and hides the mode-0 panel and extra section with GONE, so they take up no layout
 * space.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import com.fenvolin.youshop.util.PreferenceUtil;

class SendActivity$3
  implements View.OnClickListener
{
  final SendActivity activity;

  SendActivity$3(SendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.modeZeroTab.setVisibility(View.INVISIBLE);
    this.activity.modeOneTab.setVisibility(View.VISIBLE);
    // With mode "1", showExitDialog submits an empty number and does no validation.
    this.activity.expressMode = "1";
    PreferenceUtil.putString("sp_key_user_express_mode", "1");
    this.activity.modeZeroPanel.setVisibility(View.GONE);
    this.activity.modeZeroExtra.setVisibility(View.GONE);
  }
}
