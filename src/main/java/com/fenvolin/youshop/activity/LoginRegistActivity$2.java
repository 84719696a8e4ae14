/*
 * Keeps the zone name in step with the typed calling code and saves both to preferences; initViews
 * attaches it to the zone code field.
 */
package com.fenvolin.youshop.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fenvolin.youshop.util.PreferenceUtil;

class LoginRegistActivity$2 implements TextWatcher {
    final LoginRegistActivity activity;
    LoginRegistActivity$2(LoginRegistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String no = s.toString();
            // Empty input becomes -1, which getZoneName maps to its negative-code string and which
            // onResume skips because it is not above zero. Non-numeric text throws, and nothing is
            // saved.
            int code = -1;
            if (!TextUtils.isEmpty(no)) {
                code = Integer.valueOf(no);
            }
            String currentCountry = activity.zoneNameView.getText().toString();
            // A shown name that already maps to the typed code is kept.
            if (!activity.zoneCodes.containsKey(currentCountry) || activity.zoneCodes.get(currentCountry) != code) {
                activity.zoneNameView.setText(LoginRegistActivity.zoneNameOf(activity, code));
            }
            PreferenceUtil.putInt("sp_key_login_country_code", code);
            PreferenceUtil.putString("sp_key_zone_name", activity.zoneNameView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
