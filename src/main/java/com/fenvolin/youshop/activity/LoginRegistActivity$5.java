/*
 * Submits the form when the password field's keyboard action is Enter (IME_NULL) or Done. It
 * returns true for every action, so none reaches the default handling.
 */
package com.fenvolin.youshop.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginRegistActivity$5 implements TextView.OnEditorActionListener {
    final LoginRegistActivity activity;

    LoginRegistActivity$5(LoginRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submit();
        }
        return true;
    }
}
