/*
 * Lists forwarded goods from its own internal list, which addItems fills and clear empties. Each
 * row shows an image, title, price prefixed by the user identifier, sold count and total fee.
 * Label texts are set once, when a row is first inflated. Item data is rebound on every getView
 * call. A per-bind click listener reports the item and its position to the listener set through
 * setListener.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.model.ForwardGoods;
import com.fenvolin.youshop.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ForwardGoodsItemAdapter extends FenvoLinAdapter<ForwardGoods> {
    
    private LayoutInflater inflater;
    private List<ForwardGoods> goods = new ArrayList<ForwardGoods>(); 
    /**
     * Read by the click listener at click time; while null, row clicks are ignored.
     */
    BaseActivity.FowardGoodsListener listener = null;
	public ForwardGoodsItemAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public void clear() {
		// Empties the list without notifying, so rows already shown stay until the next
		// notifyDataSetChanged, such as the one addItems makes.
		goods.clear();
	}
	public void setListener(BaseActivity.FowardGoodsListener listener){
		this.listener = listener;
	}
	@Override
	public void addItems(List<ForwardGoods> list) {
		// Items are appended in order; a null list is ignored, while an empty one still triggers a
		// redraw.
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
		// An empty list yields null; with three items, position 5 returns the item at index 2 and
		// -1 the item at index 0.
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
		ForwardGoodsItemAdapter$GoodsHolder holder;
		if(convertView == null){
			holder = new ForwardGoodsItemAdapter$GoodsHolder(this);
			convertView = inflater.inflate(R.layout.forward_goods_item, null);
		    // The title, price, sale and fee views first get label strings, then the same views go
		    // into the holder, so the bind below replaces those labels whenever the item is
		    // non-null.
		    TextView goods_title = (TextView) convertView.findViewById(R.id.goods_title);
		    goods_title.setText(AppUtil.getString2(R.string.manage_goods_title));
		    TextView goods_price = (TextView) convertView.findViewById(R.id.goods_price);
		    goods_price.setText(AppUtil.getString2(R.string.manage_goods_price));
		    TextView goods_sale = (TextView) convertView.findViewById(R.id.goods_sale);
		    goods_sale.setText(AppUtil.getString2(R.string.manage_goods_sale));
		    TextView total_fee = (TextView) convertView.findViewById(R.id.total_fee);
		    total_fee.setText(AppUtil.getString2(R.string.shop_sale));
			holder.image = (ImageView)convertView.findViewById(R.id.goods_img);
			holder.title = (TextView)convertView.findViewById(R.id.goods_title);
			holder.price = (TextView)convertView.findViewById(R.id.goods_price);
			holder.soldOut = (TextView)convertView.findViewById(R.id.goods_sale);
			holder.totalFee = (TextView)convertView.findViewById(R.id.total_fee);
			convertView.setTag(holder);
		}else{
			holder = (ForwardGoodsItemAdapter$GoodsHolder) convertView.getTag();
		}
		final ForwardGoods Goods = goods.get(position);
        
		// A null item leaves the row as it was, including any click listener from an earlier bind
		// of a recycled view.
		if (Goods != null){
			// With no image URL the default drawable is set directly; otherwise the helper gets
			// the URL, the view and that same default drawable.
			if(Goods.getImg() == null) {
		        holder.image.setImageResource(R.drawable.default_img);
		    } else {
		    	ImgDownloadHelper.displayWithType("babysnap", Goods.getImg(), holder.image, R.drawable.default_img);
		    }
			holder.title.setText(Goods.getItem_name());
			String userIdentifier = AppUtil.getUserIdentifier();
			holder.price.setText(userIdentifier + " " +  Goods.getPrice());
			holder.soldOut.setText(AppUtil.formatString1(R.string.forward_goods_sold_out, Goods.getSold_out()));
			holder.totalFee.setText(AppUtil.formatString1(R.string.forward_total_fee, Goods.getTotal_fee()));
			
			// A new listener per bind captures the current item and position.
			convertView.setOnClickListener(new ForwardGoodsItemAdapter$1(this, Goods, position));
		}
		return convertView;
	}
}
