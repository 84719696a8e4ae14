package com.fenvolin.youshop.view;

public interface IOSListView$IOSListViewListener {
	/**
	 * Called when the header is released past its height. onLoadMore follows a load request, and
	 * loadComplete must follow it.
	 */
	public void showExitDialog();
	
    public void onLoadMore();
}
