/*
 * Click listener that passes a debounced tap to showExitDialog on the payment settings screen,
 * which opens bank card binding or a hint dialog.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaymentSettingActivity$$ViewInjector$1 extends DebouncingOnClickListener {
      final PaymentSettingActivity activity;

      PaymentSettingActivity$$ViewInjector$1(PaymentSettingActivity activity) {
        this.activity = activity;
      }

      @Override public void doClick(View view) {
        activity.showExitDialog();
      }
    }
