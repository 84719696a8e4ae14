/*
 * Enables the register button in register mode only, and only once the phone field is non-empty,
 * the shown zone name is a known country and the password has at least six characters. In login
 * mode the button is left as it is.
 */
package com.fenvolin.youshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginRegistActivity$3 implements TextWatcher {
    final LoginRegistActivity activity;

    LoginRegistActivity$3(LoginRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentCountry = activity.zoneNameView.getText().toString();
        boolean countryCodeInputed = activity.zoneCodes.containsKey(currentCountry);
        if (activity.isRegister) {
            if (s.length() > 0 && countryCodeInputed && activity.passwordView.getText().length() >= 6) {
                activity.regButton.setEnabled(true);
            } else {
                activity.regButton.setEnabled(false);
            }

        }
    }
}
