/*
 * Row click handler that logs an edit event, then starts EditGoodsActivity with the item id and
 * top flag as extras. The adapter's context is cast to BaseActivity to start it. Any exception on
 * the way, a failed cast included, is printed and the click is dropped.
 */
package com.fenvolin.youshop.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.activity.EditGoodsActivity;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.util.AppUtil;

class GoodsItemAdapter$1 implements View.OnClickListener {
	final GoodsItemAdapter adapter;
	final Goods goods;

	GoodsItemAdapter$1(GoodsItemAdapter adapter, Goods goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		try {
			goods.getSkuType();
			LoggerFactory.logEvent(R.string.action_edit_goods);
			// The intent is built on the application context but started from the adapter's
			// activity.
			Intent intent = new Intent(AppUtil.getAppContext(), EditGoodsActivity.class);
			intent.putExtra("goods_id", goods.getItemID());
			intent.putExtra("isTop", goods.getIsTop());
			((BaseActivity) adapter.context).startActivity(intent);
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}
}
