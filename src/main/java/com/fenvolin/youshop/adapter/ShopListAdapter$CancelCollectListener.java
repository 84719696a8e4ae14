package com.fenvolin.youshop.adapter;

import com.fenvolin.youshop.model.SellerInfo;

public interface ShopListAdapter$CancelCollectListener {
    /**
     * Receives the long-pressed row's position and its seller.
     */
    void onCancelCollect(int position, SellerInfo sellerInfo);
}
