/*
 * Facebook dialog callback passed from SearchGoodsActivity.onActivityResult to the
 * UiLifecycleHelper. It only logs the outcome under the "Activity" tag: an error's text at error
 * level, or a success line at info level.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class SearchGoodsActivity$10 implements FacebookDialog.Callback {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$10(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        Log.e("Activity", String.format("Error: %s", error.toString()));
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        Log.i("Activity", "Success!");
    }
}
