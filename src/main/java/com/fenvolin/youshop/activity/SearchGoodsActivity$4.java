/*
 * Search-button handler: it hides the keyboard, takes the box text as the keyword, resets to page
 * 0 and starts a fresh loadGoods, which ignores an empty keyword.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import com.fenvolin.youshop.util.AppUtil;

class SearchGoodsActivity$4 implements View.OnClickListener {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$4(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtil.hideSoftInput(activity, activity.getCurrentFocus());
        activity.keyword = activity.searchInput.getText().toString();
        activity.adapterInfo.pageIndex = 0;
        activity.loadGoods();
    }
}
