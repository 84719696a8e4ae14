/*
 * Long-press handler that logs a goods-changed event and passes the captured item and position to
 * the adapter's listener if one is set.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.Goods;

class GoodsItemAdapter$2 implements View.OnLongClickListener {
	final GoodsItemAdapter adapter;
	final Goods goods;
	final int position;

	GoodsItemAdapter$2(GoodsItemAdapter adapter, Goods goods, int position) {
		this.adapter = adapter;
		this.goods = goods;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		LoggerFactory.logEvent(R.string.action_goods_changed);
		if (adapter.listener != null) adapter.listener.onGoodsChanged(goods, position);
		// Returns true in every case, so the long press is consumed and no ordinary click follows
		// it.
		return true;
	}
}
