package com.fenvolin.youshop.view;

public interface LoadingInfo$LoadingInfoRefreshListener {
    /**
     * Called when the error icon is tapped after showError(true, ...).
     */
    void onRefresh();
}
