/*
 * Pairs the search result adapter with the page number the next request will ask for. pageIndex
 * starts at 0 and is set back to 0 for each new search.
 */
package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.adapter.GoodsItemAdapter;

public class SearchGoodsActivity$ListAdapterInfo {
    public GoodsItemAdapter adapter;
    public int pageIndex;
    final SearchGoodsActivity activity;

    public SearchGoodsActivity$ListAdapterInfo(SearchGoodsActivity activity) {
        this.activity = activity;
        adapter = new GoodsItemAdapter(this.activity);
        pageIndex = 0;
    }
}
