/*
 * Handles a tap on a customer row: logs a tracking event, then opens CustomerInfoActivity with the
 * customer id that the adapter holds at the tapped position, passed as the "customerId" extra.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.Customer;

class CustomerSelectListener implements BaseActivity.CustomerListener {
    final CustomerActivity activity;
    CustomerSelectListener(CustomerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCustomerSelected(Customer customer, int position) {
        LoggerFactory.logEvent(R.string.track_customer_detail);
        Intent intent = new Intent(activity.getApplicationContext(), CustomerInfoActivity.class);
        intent.putExtra("customerId", activity.adapter.getCustomer(position).getCustom_id());
        activity.startActivity(intent);
    }
}
