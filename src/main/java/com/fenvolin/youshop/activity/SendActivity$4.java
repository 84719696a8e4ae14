/*
 * Opens CaptureActivity for a result with request code 1000. onActivityResult matches that code
 * and copies the returned barcode into the express number field.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.view.View;

class SendActivity$4
  implements View.OnClickListener
{
  final SendActivity activity;

  SendActivity$4(SendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity.getApplicationContext(), CaptureActivity.class);
    this.activity.startActivityForResult(intent, 1000);
  }
}
