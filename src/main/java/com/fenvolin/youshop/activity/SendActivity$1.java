/*
 * Handles clicks on the error view by showing the loading dialog and asking for the express list
 * again.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class SendActivity$1
  implements View.OnClickListener
{
  final SendActivity activity;

  SendActivity$1(SendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.loadingView.show();
    this.activity.loadExpressList();
  }
}
