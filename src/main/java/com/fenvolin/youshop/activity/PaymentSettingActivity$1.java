/*
 * Button callback for the hint dialog shown when online info is -1. The positive button dismisses
 * the dialog and the negative one cancels it, which unlike dismiss also reports to any cancel
 * listener on the dialog.
 */
package com.fenvolin.youshop.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class PaymentSettingActivity$1 extends MaterialDialog.ButtonCallback {
                final PaymentSettingActivity activity;

                PaymentSettingActivity$1(PaymentSettingActivity activity) {
                    this.activity = activity;
                }

                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    materialDialog.dismiss();
                }

                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    materialDialog.cancel();
                }
            }
