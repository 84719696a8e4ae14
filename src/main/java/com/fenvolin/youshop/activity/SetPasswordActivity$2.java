/*
 * Text watcher that enables the commit button when the edited text and the password field both
 * have at least six characters, and disables it otherwise.
 */
package com.fenvolin.youshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SetPasswordActivity$2
  implements TextWatcher
{
  final SetPasswordActivity activity;

  SetPasswordActivity$2(SetPasswordActivity activity)
  {
    this.activity = activity;
  }

  public void afterTextChanged(Editable editable)
  {
    // Example: five characters here and eight in the password field leave the button disabled.
    if ((editable.length() >= 6) && (this.activity.passwordEdit.getText().length() >= 6))
    {
      if (this.activity.commitButton != null)
        this.activity.commitButton.setEnabled(true);
    }
    else if (this.activity.commitButton != null)
      this.activity.commitButton.setEnabled(false);
    return;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
