/*
 * Backs a list view with a caller-supplied customer list. Each row shows the name, order count, a
 * formatted total price and the telephone number. getView reuses recycled rows through a view
 * holder kept in the row's tag. Each bind attaches a new click listener that reports the customer
 * and position to the listener from setListener. addCustomers and clear change the shared list in
 * place, then call notifyDataSetChanged so the view redraws.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.model.Customer;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Customer> customers;
	/**
	 * Package-private so the click listener class can read it when the click happens; while null,
	 * row clicks do nothing.
	 */
	BaseActivity.CustomerListener listener;
    
	/**
	 * The list is stored by reference, so outside changes to it show up here; clear and
	 * addCustomers work on this same list.
	 */
	public CustomerAdapter(Context context, List<Customer> customers) {
    	this.customers = customers;
    	inflater = LayoutInflater.from(context);
	}
	/**
	 * Returns null only when no list was given; otherwise the position goes straight to List.get,
	 * which throws for an index outside the list.
	 */
	public Customer getCustomer(int position){
		return customers == null ? null : customers.get(position);
	}
	
	public void clear(){
		customers.clear();
		notifyDataSetChanged();
	}
	
	public void setListener(BaseActivity.CustomerListener listener){
        this.listener = listener;
    }
    
	@Override
	public int getCount() {
		return customers == null ? 0 : customers.size(); 
	}
	public void addCustomers(List<Customer> list){
		// Null or empty input returns early, with no redraw.
		if(list == null || list.size()<=0) return;
		customers.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return getCustomer(position); 
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items are inserted before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CustomerAdapter$ViewHolder holder;
		// Only a new row is inflated and has its four text views looked up; a recycled row brings
		// its holder back through the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.customer_item_layout,null);
			holder = new CustomerAdapter$ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.customer_name);
			holder.orderNumView = (TextView) convertView.findViewById(R.id.order_num);
			holder.priceView = (TextView) convertView.findViewById(R.id.total_price);
			holder.phoneView = (TextView) convertView.findViewById(R.id.customer_tel);
			convertView.setTag(holder);
		}else{
			holder = (CustomerAdapter$ViewHolder) convertView.getTag();
		}
		
		final Customer customer = customers.get(position);
		
		holder.nameView.setText(customer.getBuyer_name());
		holder.orderNumView.setText(String.valueOf(customer.getOrder_num()));
		// The format is filled with the user identifier plus the currency separator for the stored
		// country code (default "1" when none is stored), then the country-formatted total.
		holder.priceView.setText(AppUtil.formatString2(R.string.customer_total_price, 
		        AppUtil.getUserIdentifier() + AppUtil.getCurrencySeparator(PreferenceUtil.getString("sp_key_login_country_code", "1")), AppUtil.formatPriceByCountry(customer.getTotal_price())));
		holder.phoneView.setText(customer.getBuyer_telephone());
		// A new listener per bind captures this row's customer and position, so a recycled view
		// never reports the item it showed before.
		convertView.setOnClickListener(new CustomerAdapter$1(this, customer, position));
		return convertView;
	}
}
