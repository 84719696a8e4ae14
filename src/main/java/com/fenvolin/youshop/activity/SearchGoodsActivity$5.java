/*
 * Text watcher on the search box that keeps the clear and search buttons in step with whether the
 * box is empty. Only afterTextChanged acts. Empty text hides the clear button and greys out the
 * search text (0xffc4c4c4) and makes it unclickable. Any text shows the clear button, turns the
 * search text white and makes it clickable.
 */
package com.fenvolin.youshop.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchGoodsActivity$5 implements TextWatcher {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$5(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (activity.searchInput.getText().toString().equals("")) {
            activity.clearButton.setVisibility(View.GONE);
            activity.searchButton.setTextColor(0xffc4c4c4);
            activity.searchButton.setClickable(false);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchButton.setTextColor(0xffffffff);
            activity.searchButton.setClickable(true);
        }
    }
}
