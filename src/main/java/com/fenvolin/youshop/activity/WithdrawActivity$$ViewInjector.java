/*
 * Binds the withdraw page's views and click handlers to its package-level fields, and clears those
 * fields again on reset. inject finds each view by id in the given source, failing through
 * findRequiredView when one is missing. It attaches listeners for back, the two tabs and list item
 * clicks. WithdrawActivity calls it in onCreate after setContentView and after adding the list
 * header, and the title, back and balance setup that follows depends on these fields.
 */
package com.fenvolin.youshop.activity;

import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class WithdrawActivity$$ViewInjector implements ButterKnife.Injector<WithdrawActivity>
{
    public void inject(final ButterKnife.Finder finder, final WithdrawActivity withdrawActivity, final Object source) {
        // Each description text names the field or method being bound and appears in the error
        // raised when the id is missing.
        withdrawActivity.titleName = (TextView)finder.findRequiredView(source, R.id.common_title_name, "field 'titleName'");
        withdrawActivity.backButton = (TextView)finder.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBackPressed'");
        // The field is set before its listener is attached, so a click handler can always read it.
        withdrawActivity.backButton.setOnClickListener(new WithdrawActivity$$ViewInjector$1(withdrawActivity));
        withdrawActivity.emptyTip = (TextView)finder.findRequiredView(source, R.id.empty_tip, "field 'emptyTip'");
        withdrawActivity.leftBalanceText = (TextView)finder.findRequiredView(source, R.id.left_balance, "field 'leftBalanceText'");
        withdrawActivity.notWithdrawTab = (TextView)finder.findRequiredView(source, R.id.not_withdraw_tab, "field 'notWithdrawTab' and method 'onNotWithdrawTab'");
        withdrawActivity.notWithdrawTab.setOnClickListener(new WithdrawActivity$$ViewInjector$2(withdrawActivity));
        withdrawActivity.finishWithdrawTab = (TextView)finder.findRequiredView(source, R.id.finish_withdraw_tab, "field 'finishWithdrawTab' and method 'onFinishWithdrawTab'");
        withdrawActivity.finishWithdrawTab.setOnClickListener(new WithdrawActivity$$ViewInjector$3(withdrawActivity));
        withdrawActivity.withdrawDesc = (TextView)finder.findRequiredView(source, R.id.withdraw_desc, "field 'withdrawDesc'");
        ((AdapterView<?>)finder.findRequiredView(source, R.id.ios_list_view, "method 'toOrderInfo'")).setOnItemClickListener(new WithdrawActivity$$ViewInjector$4(withdrawActivity));
    }
    
    /**
     * Nulls every view field that inject set. The list view was only given a listener and never
     * stored in a field, so it has nothing to clear.
     */
    public void reset(final WithdrawActivity withdrawActivity) {
        withdrawActivity.titleName = null;
        withdrawActivity.backButton = null;
        withdrawActivity.emptyTip = null;
        withdrawActivity.leftBalanceText = null;
        withdrawActivity.notWithdrawTab = null;
        withdrawActivity.finishWithdrawTab = null;
        withdrawActivity.withdrawDesc = null;
    }
}
