/*
 * Shows a list of OrderItem rows, each with an avatar, a status label, and the buyer's name, phone
 * and address. addItems appends to an internal list and refreshes the view. getView reads each row
 * through getItem and hands taps on the phone number or the row to the BaseActivity.OrderListener
 * set by setOrderListener.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends FenvoLinAdapter<OrderItem>{
	
	private List<OrderItem> orderItems=new ArrayList<OrderItem>();
	private LayoutInflater inflater;
	/**
	 * Stays null until setOrderListener is called; while it is null, taps on a row or on a phone
	 * number do nothing.
	 */
	BaseActivity.OrderListener listener=null;

	public OrderItemAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void clear() {		
		// Only empties the list; no notifyDataSetChanged follows, so a caller that wants the list
		// redrawn must trigger it, for example through a later addItems.
		orderItems.clear();
	}
	
	public void setOrderListener(BaseActivity.OrderListener listener){
		this.listener=listener;
	}

	@Override
	public void addItems(List<OrderItem> items) {
		// A null list is ignored without a refresh; otherwise every entry is appended in order,
		// duplicates included, and the view is refreshed once.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				this.orderItems.add(items.get(i));
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {		
		return orderItems != null && orderItems.size() > 0 ? orderItems.size(): 0;
	}	

	@Override
	public Object getItem(int position) {
		 // Positions are clamped into range: with 3 orders, 5 gives index 2 and -1 gives index 0;
		 // an empty list gives null.
		 if(orderItems.size()>0){
			 if(position>=orderItems.size()){
				 position=orderItems.size()-1;
			 }
			 if(position<0){
				 position=0;
			 }
			 return orderItems.get(position);
		 }
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		OrderHolder holder;
		if (convertView == null) {
			holder=new OrderHolder(this);
			convertView = inflater.inflate(R.layout.order_list_item, null);			
			holder.avatarView=(ImageView) convertView.findViewById(R.id.orderlist_item_avatar);
			holder.statusView=(TextView) convertView.findViewById(R.id.order_fail);
			holder.buyerNameView=(TextView) convertView.findViewById(R.id.buyer_name_view);
			holder.phoneView=(TextView) convertView.findViewById(R.id.my_phone_number);
			holder.addressView=(TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}else {
			holder=(OrderHolder)convertView.getTag();
		}          
		final OrderItem item = (OrderItem) getItem(position);
		if (!TextUtils.isEmpty(item.getStatus_desc())) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText(item.getStatus_desc());
			// An argue flag of 0 picks the first background colour; any other value picks the
			// second.
			if (item.getArgue_flag()==0) {
				holder.statusView.setBackgroundColor(0xffe51c21);
			}else {
				holder.statusView.setBackgroundColor(0xffea7513);
			}
		}else {
			holder.statusView.setVisibility(View.GONE);
		}
		
		holder.buyerNameView.setText(item.getBuyerInfo().getName());
		
        // A number without "+" is shown with its country code, e.g. code 44 and 2071234 become
        // "+44 2071234"; a number that already holds "+" is shown as it is.
        if(!item.getBuyerInfo().getTelephone().contains("+")){
        	holder.phoneView.setText("+"+item.getBuyerInfo().getCountry_code()+" "+item.getBuyerInfo().getTelephone()); 
        }else{
        	 holder.phoneView.setText(item.getBuyerInfo().getTelephone());
        }
       
		holder.phoneView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					// The listener receives the stored telephone, not the formatted text shown.
					listener.onOrderStatusChanged( item.getBuyerInfo().getTelephone(),position);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onOrderItemSelected(item, position);	
				}
			}
		});
		holder.addressView.setText(item.getBuyerInfo().getAddress());
		// Only a null image falls back to the default avatar here; any other value, an empty one
		// included, goes to ImgDownloadHelper with the default avatar id passed along.
		if (item.getImg()==null) {
			holder.avatarView.setImageResource(R.drawable.default_avatar);
		}else {
			ImgDownloadHelper.displayWithType("babysnap", item.getImg(), holder.avatarView,
					R.drawable.default_avatar);
		}
		return convertView;
	}
	
	static class OrderHolder {
		final OrderItemAdapter adapter;		
		ImageView avatarView;
		TextView statusView;
		TextView buyerNameView;
		TextView phoneView;
		TextView addressView;		

		OrderHolder(OrderItemAdapter adapter) {
            this.adapter = adapter;
        }
    }

}
