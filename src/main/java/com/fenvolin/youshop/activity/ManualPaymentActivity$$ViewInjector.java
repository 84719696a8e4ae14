package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.ButterKnife;

public class ManualPaymentActivity$$ViewInjector implements ButterKnife.Injector<ManualPaymentActivity>
{
    public void inject(ButterKnife.Finder finder, ManualPaymentActivity manualPaymentActivity, Object obj)
    {
        manualPaymentActivity.toolbar = (Toolbar)finder.findRequiredView(obj, 2131427460, "field 'toolbar'");
        manualPaymentActivity.paymentEdit = (EditText)finder.findRequiredView(obj, 2131427721, "field 'paymentEdit'");
    }

    public void reset(ManualPaymentActivity manualPaymentActivity)
    {
        manualPaymentActivity.toolbar = null;
        manualPaymentActivity.paymentEdit = null;
    }
}
