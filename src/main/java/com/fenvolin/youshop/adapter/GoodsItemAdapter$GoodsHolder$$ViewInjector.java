/*
 * Binds a goods row to its holder. inject passes each view id, with a string naming the target
 * field or method, to the finder and stores the returned view in the holder. It then puts
 * debounced listeners on the check-out, copy and share views, and those listeners call the
 * matching holder methods. reset nulls only the seven view fields; it leaves the button listeners,
 * goods, position and adapter untouched.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class GoodsItemAdapter$GoodsHolder$$ViewInjector implements butterknife.ButterKnife.Injector<GoodsItemAdapter$GoodsHolder> {
	public void inject(Finder finder, final GoodsItemAdapter$GoodsHolder holder, Object source) {
		holder.topFlag = (ImageView) finder.findRequiredView(source, R.id.top_flag, "field 'top_flag'");
		holder.goodsImage = (ImageView) finder.findRequiredView(source, R.id.goods_img, "field 'goods_img'");
		holder.goodsTitle = (TextView) finder.findRequiredView(source, R.id.goods_title, "field 'goods_title'");
		holder.goodsPrice = (TextView) finder.findRequiredView(source, R.id.goods_price, "field 'goods_price'");
		holder.goodsStock = (TextView) finder.findRequiredView(source, R.id.goods_stock, "field 'goods_stock'");
		holder.goodsSale = (TextView) finder.findRequiredView(source, R.id.goods_sale, "field 'goods_sale'");
		holder.goodsTime = (TextView) finder.findRequiredView(source, R.id.goods_time, "field 'goods_time'");
		// The three button views are kept only long enough to attach listeners; the holder keeps
		// no reference to them.
		View ckeckout_view = finder.findRequiredView(source, R.id.item_ckeckout, "method 'toCheckOut'");
		ckeckout_view.setOnClickListener(new GoodsItemAdapter$GoodsHolder$$ViewInjector$1(holder));
		View copy_view = finder.findRequiredView(source, R.id.item_copy, "method 'toCopyUrl'");
		copy_view.setOnClickListener(new GoodsItemAdapter$GoodsHolder$$ViewInjector$2(holder));
		View share_view = finder.findRequiredView(source, R.id.item_share, "method 'toShare'");
		share_view.setOnClickListener(new GoodsItemAdapter$GoodsHolder$$ViewInjector$3(holder));
	}

	public void reset(GoodsItemAdapter$GoodsHolder holder) {
		holder.topFlag = null;
		holder.goodsImage = null;
		holder.goodsTitle = null;
		holder.goodsPrice = null;
		holder.goodsStock = null;
		holder.goodsSale = null;
		holder.goodsTime = null;
	}
}
