/*
 * Pairs the withdraw list's adapter with the next page number to request. pageNum starts at 0, is
 * reset by switchTab and goes up by one after each full page arrives.
 */
package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.adapter.WithdrawItemAdapter;

public class WithdrawActivity$ListAdapterInfo {
	final WithdrawActivity activity;
	public WithdrawItemAdapter adapter;
	public int pageNum;
	public WithdrawActivity$ListAdapterInfo(WithdrawActivity activity) {
		this.activity = activity;
		adapter = new WithdrawItemAdapter(activity);
		pageNum = 0;
	}
}
