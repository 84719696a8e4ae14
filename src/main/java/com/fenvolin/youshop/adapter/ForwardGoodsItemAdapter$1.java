/*
 * Row click handler holding one forwarded item and its position; it passes them to the adapter's
 * listener, read when the click happens, and does nothing when no listener is set.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;

import com.fenvolin.youshop.model.ForwardGoods;

class ForwardGoodsItemAdapter$1 implements View.OnClickListener {
	final ForwardGoodsItemAdapter adapter;
	final ForwardGoods goods;
	final int position;

	ForwardGoodsItemAdapter$1(ForwardGoodsItemAdapter adapter, ForwardGoods goods, int position) {
		this.adapter = adapter;
		this.goods = goods;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) adapter.listener.onForwardGoodsSelected(goods, position);
	}
}
