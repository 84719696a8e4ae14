/*
 * Debounced click listener for the finished-withdraw tab; it calls onFinishWithdrawTab, which
 * switches to tab 1 and reloads from page 0.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class WithdrawActivity$$ViewInjector$3 extends DebouncingOnClickListener
{
    final WithdrawActivity activity;
    
    WithdrawActivity$$ViewInjector$3(final WithdrawActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void doClick(final View view) {
        this.activity.onFinishWithdrawTab();
    }
}
