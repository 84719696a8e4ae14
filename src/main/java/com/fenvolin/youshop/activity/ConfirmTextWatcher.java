/*
 * Keeps the Next menu item of CheckMsgCodeActivity enabled exactly when the code field holds at
 * least one character, checking after every edit. Until the options menu exists the item is null
 * and edits change nothing.
 */
package com.fenvolin.youshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ConfirmTextWatcher implements TextWatcher {
    final CheckMsgCodeActivity activity;
    ConfirmTextWatcher(CheckMsgCodeActivity activity){
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length()==0){
            if (activity.confirmMenuItem!=null){
                activity.confirmMenuItem.setEnabled(false);
            }

        }else {
            if (activity.confirmMenuItem!=null){
                activity.confirmMenuItem.setEnabled(true);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
