/*
 * Caches a forwarded-goods row's image view and four text views in the row's tag, so recycled rows
 * rebind without looking the views up again.
 */
package com.fenvolin.youshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ForwardGoodsItemAdapter$GoodsHolder {
	public ImageView image;
	public TextView title;
	public TextView price;
	public TextView soldOut;
	public TextView totalFee;
	final ForwardGoodsItemAdapter adapter;

	ForwardGoodsItemAdapter$GoodsHolder(ForwardGoodsItemAdapter adapter) {
		this.adapter = adapter;
	}
}
