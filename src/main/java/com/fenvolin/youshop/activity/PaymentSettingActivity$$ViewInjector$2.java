/*
 * Click listener that passes a debounced tap to openManualPayment on the payment settings screen,
 * which starts manual payment unless offline info is -1.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaymentSettingActivity$$ViewInjector$2 extends DebouncingOnClickListener {
      final PaymentSettingActivity activity;

      PaymentSettingActivity$$ViewInjector$2(PaymentSettingActivity activity) {
        this.activity = activity;
      }

      @Override public void doClick(View view) {
        activity.openManualPayment();
      }
    }
