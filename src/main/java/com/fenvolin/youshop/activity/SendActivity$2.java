/*
 * Handles clicks on the first mode tab by switching the screen to mode "0". It saves "0" under
 * sp_key_user_express_mode so that onCreate restores this mode next time, then shows the mode-0
 * panel and its extra section.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import com.fenvolin.youshop.util.PreferenceUtil;

class SendActivity$2
  implements View.OnClickListener
{
  final SendActivity activity;

  SendActivity$2(SendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.modeZeroTab.setVisibility(View.VISIBLE);
    this.activity.modeOneTab.setVisibility(View.INVISIBLE);
    // showExitDialog reads this field at submit time to decide which inputs are required.
    this.activity.expressMode = "0";
    PreferenceUtil.putString("sp_key_user_express_mode", "0");
    this.activity.modeZeroPanel.setVisibility(View.VISIBLE);
    this.activity.modeZeroExtra.setVisibility(View.VISIBLE);
  }
}
