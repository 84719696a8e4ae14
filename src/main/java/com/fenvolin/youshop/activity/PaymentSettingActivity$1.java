package com.fenvolin.youshop.activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog callback for an online flag of -1. Either button just closes the dialog, and activity
 * state and flags stay unchanged.
 */
class PaymentSettingActivity$1 extends MaterialDialog.Callback {
                final PaymentSettingActivity activity;

                PaymentSettingActivity$1(PaymentSettingActivity activity) {
                    this.activity = activity;
                }

                @Override
                public void a(MaterialDialog materialDialog) {
                    materialDialog.dismiss();
                }

                @Override
                public void b(MaterialDialog materialDialog) {
                    materialDialog.cancel();
                }
            }
