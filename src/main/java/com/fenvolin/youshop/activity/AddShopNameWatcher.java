/*
 * Keeps the submit button in step with the name field; only afterTextChanged acts.
 */
package com.fenvolin.youshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenvolin.youshop.R;

class AddShopNameWatcher implements TextWatcher {

    final AddShopActivity activity;

    AddShopNameWatcher(AddShopActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Empty text makes the button unclickable with the fixed colour used at setup, and any
        // other text makes it clickable with the topic_floating_view style. Whitespace-only text
        // counts as non-empty here, but the submit listener trims it and rejects it.
        if (s.toString().equals("")) {
            activity.submitView.setClickable(false);
            activity.submitView
                    .setTextColor(-833719);
        } else {
            activity.submitView.setClickable(true);
            activity.submitView.setTextAppearance
                    (activity.getApplicationContext(),
                            R.style.topic_floating_view);
        }
    }
}
