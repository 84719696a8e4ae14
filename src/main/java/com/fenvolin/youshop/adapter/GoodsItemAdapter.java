/*
 * Backs the goods management list from an internal list that addItems fills. ButterKnife binds
 * each row's views in the holder, whose constructor also wires the check-out, copy and share
 * buttons. getView stores the current item and position in the holder, so those buttons act on
 * whatever the row shows now. Rows show a top flag, price, title, image, stock, sold count and
 * edit time. A click opens editing; a long press reports a change to the listener.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsItemAdapter extends FenvoLinAdapter<Goods> {
	
	private LayoutInflater  inflater;
	private List<Goods>     goods = new ArrayList<Goods>();
	/**
	 * Read by the holder and the long-click listener when the event happens; while null, share and
	 * long-press reports do nothing.
	 */
	BaseActivity.GoodsListener listener = null;
	public GoodsItemAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	

	@Override
	public void clear() {
		// Empties the list without notifying; the view reflects it only after the next
		// notifyDataSetChanged.
		goods.clear();
	}
    

	public void removeGoods(int position) {
		// Out-of-range positions are ignored. The list view shows the removal only after
		// notifyDataSetChanged is called.
		if (goods != null && position >= 0 && position < goods.size()) {
			goods.remove(position);
		}
	}
	

	public void setListener(BaseActivity.GoodsListener listener){
		this.listener = listener;
	}
	@Override
	public void addItems(List<Goods> list) {
		if (list != null){
			for (int i = 0; i < list.size(); i++){
				goods.add(list.get(i));
			}
			this.notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		if (goods == null || goods.size() <= 0){
			return 0;
		}
		else
			return goods.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null; with two items, position 4 returns the item at index 1 and -3
		// the item at index 0.
		if (goods.size() <=0)
			return null;
		// Clamp the position into the list's bounds
		int pos =  position;
		if (pos >= goods.size())
			pos = goods.size()-1;
			
		if (pos < 0)
			pos = 0;
		return goods.get(pos);

	}
	
	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		GoodsItemAdapter$GoodsHolder holder;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.goods_item_layout, null);
			// Injecting views in the holder constructor lets the label strings be set through its
			// fields right away; the price, title, stock, sale and time labels are later
			// overwritten by the item bind.
			holder = new GoodsItemAdapter$GoodsHolder(this, convertView);
			holder.goodsTitle.setText(AppUtil.getString2(R.string.manage_goods_title));
			holder.goodsPrice.setText(AppUtil.getString2(R.string.manage_goods_price));
			holder.goodsSale.setText(AppUtil.getString2(R.string.manage_goods_sale));
			holder.goodsStock.setText(AppUtil.getString2(R.string.manage_goods_stock));
			holder.goodsTime.setText(AppUtil.getString2(R.string.manage_goods_time));
			convertView.setTag(holder);
		} else {
			holder = (GoodsItemAdapter$GoodsHolder)convertView.getTag();
		} 
		final Goods goodsItem = goods.get(position);
		if(goodsItem != null) {
			// The holder keeps this row's item and position so its button handlers act on current
			// data after recycling.
			holder.goods = goodsItem;	
			holder.position = position;
			// Only the exact string "1" shows the top flag; any other value hides it.
			if(goodsItem.getIsTop().equals("1") ) holder.topFlag.setVisibility(View.VISIBLE);
			else holder.topFlag.setVisibility(View.GONE);
			String userIdentifier = AppUtil.getUserIdentifier();
			// Built as the list-price label, a colon, the user identifier, the separator for the
			// stored country code (default "1"), then the country-formatted price.
			holder.goodsPrice.setText(context.getResources().getString(R.string.goods_prices_list)
			        + ":" + userIdentifier + AppUtil.getCurrencySeparator(PreferenceUtil.getString("sp_key_login_country_code","1")) + 
					AppUtil.formatPriceByCountry(goodsItem.getPrice())); 
			holder.goodsTitle.setText(goodsItem.getItemName());

		    if(goodsItem.getImg() == null) {
		        holder.goodsImage.setImageResource(R.drawable.default_img);
		    } else {
		        ImgDownloadHelper.displayWithType("babysnap", goodsItem.getImg(), holder.goodsImage, 
		        		R.drawable.default_img);
		    }
		     
			holder.goodsStock.setText(AppUtil.formatString1(R.string.shop_goods_stock, goodsItem.getStock()));
			holder.goodsSale.setText(AppUtil.formatString1(R.string.forward_goods_sold_out, goodsItem.getSold()));
			holder.goodsTime.setText(TimeUtil.formatShortDate(goodsItem.getEdittime()));
			// New click and long-click listeners per bind capture this row's item.
			convertView.setOnClickListener(new GoodsItemAdapter$1(this, goodsItem));
			
			// Long press toggles whether the goods are pinned to the top
			convertView.setOnLongClickListener(new GoodsItemAdapter$2(this, goodsItem, position));
		}
		return convertView;
	}
}
