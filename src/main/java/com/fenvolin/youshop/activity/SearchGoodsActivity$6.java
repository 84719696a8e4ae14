/*
 * Error-view click handler that retries the search from page 0 with the current keyword.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class SearchGoodsActivity$6 implements View.OnClickListener {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$6(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapterInfo.pageIndex = 0;
        activity.loadGoods();
    }
}
