/*
 * Item click listener for the withdraw list. It passes the raw row position, headers included, to
 * toOrderInfo, which subtracts the header count before looking up the item.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.AdapterView;

final class WithdrawActivity$$ViewInjector$4 implements AdapterView.OnItemClickListener
{
    final WithdrawActivity activity;
    
    WithdrawActivity$$ViewInjector$4(final WithdrawActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        this.activity.toOrderInfo(position);
    }
}
