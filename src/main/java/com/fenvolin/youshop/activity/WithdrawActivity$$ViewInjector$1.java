/*
 * Debounced click listener for the withdraw page's back button; it calls onBackPressed, which that
 * activity overrides to finish it.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class WithdrawActivity$$ViewInjector$1 extends DebouncingOnClickListener
{
    final WithdrawActivity activity;
    
    WithdrawActivity$$ViewInjector$1(final WithdrawActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void doClick(final View view) {
        this.activity.onBackPressed();
    }
}
