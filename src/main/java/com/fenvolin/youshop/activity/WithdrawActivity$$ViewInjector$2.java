/*
 * Debounced click listener for the not-withdrawn tab; it calls onNotWithdrawTab, which switches to
 * tab 0 and reloads from page 0.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class WithdrawActivity$$ViewInjector$2 extends DebouncingOnClickListener
{
    final WithdrawActivity activity;
    
    WithdrawActivity$$ViewInjector$2(final WithdrawActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void doClick(final View view) {
        this.activity.onNotWithdrawTab();
    }
}
