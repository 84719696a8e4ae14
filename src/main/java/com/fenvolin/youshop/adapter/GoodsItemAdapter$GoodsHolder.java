/*
 * Holds one goods row's injected views plus the item and position last bound by getView, and runs
 * the row's button actions. Each action first logs an event. toCheckOut opens GoodInfoActivity
 * with the item id, seller id and SKU type, and toCopyUrl shows an ItemCopyDialog for the item.
 * toShare hands the item and position to the adapter's listener. Since getView refreshes goods and
 * position on every bind, each action uses the row's current item.
 */
package com.fenvolin.youshop.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.view.ItemCopyDialog;

class GoodsItemAdapter$GoodsHolder {
	ImageView topFlag;

	ImageView goodsImage;

	TextView goodsTitle;

	TextView goodsPrice;

	TextView goodsStock;

	TextView goodsSale;

	TextView goodsTime;
	/**
	 * Stays null until getView binds a non-null item to this holder; all three button actions read
	 * it.
	 */
	Goods goods;
    int position;
	final GoodsItemAdapter adapter;

	GoodsItemAdapter$GoodsHolder(GoodsItemAdapter adapter, View view) {
		this.adapter = adapter;
		// Must run here, since getView sets label text through these fields right after
		// constructing the holder.
		ButterKnife.inject(this, view);
	}

	void toCheckOut() {
		// Any exception while building or starting the intent is printed and the click is ignored.
		try {
			LoggerFactory.logEvent(R.string.action_check_out);
			Intent intent = new Intent();
			intent.setClass(adapter.context, GoodInfoActivity.class);
			intent.putExtra("from", "manage");
			intent.putExtra("itemId", goods.getItemID());
			intent.putExtra("sellerId", DataManager.getInstance().getSellerId());
			intent.putExtra("skuType", goods.getSkuType());
			adapter.context.startActivity(intent);
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	void toCopyUrl() {
	    LoggerFactory.logEvent(R.string.action_copy_url);
	    new ItemCopyDialog(adapter.context, R.style.SKUDialog, goods).show();
	}

	void toShare() {
		LoggerFactory.logEvent(R.string.action_share_goods);
		if (adapter.listener != null) {
			adapter.listener.onGoodsSelected(goods, position);
		}
        
	}
}
