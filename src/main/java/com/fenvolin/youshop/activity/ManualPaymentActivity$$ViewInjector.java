/*
 * Binds the toolbar and payment edit text into ManualPaymentActivity's fields, failing with the
 * quoted field name when a view is missing; reset clears both references.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ManualPaymentActivity$$ViewInjector implements ButterKnife.Injector<ManualPaymentActivity>
{
    public void inject(ButterKnife.Finder finder, ManualPaymentActivity manualPaymentActivity, Object obj)
    {
        manualPaymentActivity.toolbar = (Toolbar)finder.findRequiredView(obj, R.id.toolbar, "field 'toolbar'");
        manualPaymentActivity.paymentEdit = (EditText)finder.findRequiredView(obj, R.id.payment_edit, "field 'paymentEdit'");
    }

    public void reset(ManualPaymentActivity manualPaymentActivity)
    {
        manualPaymentActivity.toolbar = null;
        manualPaymentActivity.paymentEdit = null;
    }
}
