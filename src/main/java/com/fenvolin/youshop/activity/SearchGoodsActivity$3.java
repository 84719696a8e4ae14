/*
 * Clear-button handler that empties the search box and hides the button. Setting the empty text
 * also triggers the text watcher, which greys out and disables the search button.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class SearchGoodsActivity$3 implements View.OnClickListener {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$3(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }
}
