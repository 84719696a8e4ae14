/*
 * Caches a customer row's four text views so rebinding a recycled row needs no findViewById
 * lookups.
 */
package com.fenvolin.youshop.adapter;

import android.widget.TextView;

class CustomerAdapter$ViewHolder {
	TextView nameView;
	TextView orderNumView;
	TextView priceView;
	TextView phoneView;
	final CustomerAdapter adapter;

	CustomerAdapter$ViewHolder(CustomerAdapter adapter) {
		this.adapter = adapter;
	}
}
