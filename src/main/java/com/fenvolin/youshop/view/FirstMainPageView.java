/*
 * A home-screen panel that inflates a layout of five management entries and opens the matching
 * activity when one is tapped. The static MainNewActivity.maskVisible flag is read twice: once in
 * the constructor, to hide the shop entry, and again on every click, to ignore all taps while it
 * is true. The shop entry's visibility is fixed at construction time, so a later change to the
 * flag does not show or hide it until a new instance is built.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.CustomerActivity;
import com.fenvolin.youshop.activity.IncomeActivity2;
import com.fenvolin.youshop.activity.MainNewActivity;
import com.fenvolin.youshop.activity.OrderActivity;
import com.fenvolin.youshop.activity.SaleMainAcitivity;
import com.fenvolin.youshop.activity.ShopActivity;

public class FirstMainPageView extends LinearLayout implements
		View.OnClickListener {

	// --------------------------------------------- Constructor
	public FirstMainPageView(Context context) {
		// Delegates to the two-argument constructor with null attributes, so both construction
		// paths inflate the layout and wire the listeners.
		this(context, null);
	}

	public FirstMainPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root attaches the layout's children to this LinearLayout,
		// which is why the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.home_main_view, this);

		// shop management
		findViewById(R.id.manage_shop).setOnClickListener(this);

		// order
		findViewById(R.id.manage_order).setOnClickListener(this);

		// sale
		findViewById(R.id.manage_sale).setOnClickListener(this);

		// customer
		findViewById(R.id.manage_customer).setOnClickListener(this);

		// income
		findViewById(R.id.manage_income).setOnClickListener(this);
		// Uses INVISIBLE rather than GONE, so the shop entry keeps its space and the other entries
		// do not shift.
		if(MainNewActivity.maskVisible){
			findViewById(R.id.manage_shop).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.manage_shop).setVisibility(View.VISIBLE);
		}
	}

	// --------------------------------------------- Actions

	private void openShopActivity() {
		Intent intent = new Intent(getContext(), ShopActivity.class);
		getContext().startActivity(intent);
	}

	private void openOrderActivity() {
		Intent intent = new Intent(getContext(), OrderActivity.class);
		// Passes "0" as a string extra under "order_by", so OrderActivity receives it as text, not
		// as an integer.
		intent.putExtra("order_by", "0");
		getContext().startActivity(intent);
	}
	
	private void openSaleMainActivity(){
		Intent intent = new Intent(getContext(), SaleMainAcitivity.class);
		getContext().startActivity(intent);	
	}
	
	private void openCustomerActivity(){
		Intent intent = new Intent(getContext(), CustomerActivity.class);
		getContext().startActivity(intent);	
	}
	
	private void openIncomeActivity(){
		Intent intent = new Intent(getContext(), IncomeActivity2.class);
		getContext().startActivity(intent);	
	}

	@Override
	public void onClick(View view) {

		// While the mask flag is set, every entry is inert, not only the hidden shop entry.
		if (MainNewActivity.maskVisible) {
			return;
		}

		// Clicks from any view whose id is not listed fall through the switch and do nothing.
		switch (view.getId()) {
		case R.id.manage_shop:
			openShopActivity();
			break;
		case R.id.manage_order:
			openOrderActivity();
			break;
		case R.id.manage_sale:
			openSaleMainActivity();
			break;
		case R.id.manage_customer:
			openCustomerActivity();
			break;
		case R.id.manage_income:
			openIncomeActivity();
			break;
		}
	}
}
