/*
 * Click handler bound to one customer row: it passes the captured customer and position to the
 * adapter's listener, read at click time, and ignores the click when none is set.
 */
package com.fenvolin.youshop.adapter;

import android.view.View;

import com.fenvolin.youshop.model.Customer;

class CustomerAdapter$1 implements View.OnClickListener {
	final CustomerAdapter adapter;
	final Customer customer;
	final int position;

	CustomerAdapter$1(CustomerAdapter adapter, Customer customer, int position) {
		this.adapter = adapter;
		this.customer = customer;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) adapter.listener.onCustomerSelected(customer, position);
	}
}
