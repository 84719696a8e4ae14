/*
 * Check-out button handler attached by the view injector. Its DebouncingOnClickListener base drops
 * clicks repeated in quick succession, and each accepted click calls toCheckOut.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodsItemAdapter$GoodsHolder$$ViewInjector$1 extends DebouncingOnClickListener {
	final GoodsItemAdapter$GoodsHolder holder;

	GoodsItemAdapter$GoodsHolder$$ViewInjector$1(GoodsItemAdapter$GoodsHolder holder) {
		this.holder = holder;
	}

	@Override
	public void doClick(View view) {
		holder.toCheckOut();
	}
}
