/*
 * Share button handler attached by the view injector. The debouncing base drops rapid repeat
 * clicks, and each accepted click calls toShare on the captured holder.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodsItemAdapter$GoodsHolder$$ViewInjector$3 extends DebouncingOnClickListener {
	final GoodsItemAdapter$GoodsHolder holder;

	GoodsItemAdapter$GoodsHolder$$ViewInjector$3(GoodsItemAdapter$GoodsHolder holder) {
		this.holder = holder;
	}

	@Override
	public void doClick(View view) {
		holder.toShare();
	}
}
