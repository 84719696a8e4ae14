/*
 * Handles the two buttons of the dialog built in showAccountDialog, and the positive button flips
 * the screen to the other mode. accountExists is true when a registration found the number taken,
 * which leads to login mode, and false when a login found no account, which leads to register
 * mode.
 */
package com.fenvolin.youshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;

/**
 * Handlers for the account dialog. onNegative only cancels it. onPositive switches the screen to the mode that suits
 * the server's account answer.
 */
class LoginRegistActivity$1 extends MaterialDialog.ButtonCallback {
    final LoginRegistActivity activity;
    LoginRegistActivity$1(LoginRegistActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNegative(MaterialDialog materialDialog) {
        materialDialog.cancel();
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // Both branches clear the password and put the caret at the end of the phone number, so
        // only the password needs retyping.
        if (activity.accountExists) {
            activity.isRegister = false;
            activity.descView.setVisibility(View.GONE);
            activity.resetPwView.setVisibility(View.VISIBLE);
            activity.passwordView.setText("");
            activity.phoneNumView.requestFocus();
            activity.phoneNumView.setSelection(activity.phoneNumView.getText().length());
            // A non-empty facebookUid keeps the binding title in either mode.
            if (TextUtils.isEmpty(activity.facebookUid)) {
                activity.getSupportActionBar().setTitle(R.string.login);
            } else {
                activity.getSupportActionBar().setTitle(R.string.bindingaccount);
            }
        } else {
            activity.isRegister = true;
            activity.descView.setVisibility(View.VISIBLE);
            activity.resetPwView.setVisibility(View.GONE);
            activity.passwordView.setText("");
            activity.phoneNumView.requestFocus();
            activity.phoneNumView.setSelection(activity.phoneNumView.getText().length());
            if (TextUtils.isEmpty(activity.facebookUid)) {
                activity.getSupportActionBar().setTitle(R.string.newregist);
            } else {
                activity.getSupportActionBar().setTitle(R.string.bindingaccount);
            }

        }

        // The button text follows the isRegister value set just above.
        if (activity.isRegister) {
            activity.regButton.setText(R.string.newregist);
        } else {
            activity.regButton.setText(R.string.login);
        }
    }
}
