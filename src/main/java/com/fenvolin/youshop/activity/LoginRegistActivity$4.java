/*
 * Mirrors the phone watcher for the password field. In register mode the button is enabled only
 * when this text has six or more characters, the phone field is non-empty and the zone name is a
 * known country; login mode leaves it untouched.
 */
package com.fenvolin.youshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginRegistActivity$4 implements TextWatcher {
    final LoginRegistActivity activity;

    LoginRegistActivity$4(LoginRegistActivity activity) {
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
            if (s.length() >= 6 && countryCodeInputed && activity.phoneNumView.getText().length() > 0) {
                activity.regButton.setEnabled(true);
            } else {
                activity.regButton.setEnabled(false);
            }
        }
    }
}
