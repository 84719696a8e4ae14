/*
 * Receives the response of the last group post request only, so it reports the outcome of that one
 * post and then closes the activity whether it succeeded or failed.
 */
package com.fenvolin.youshop.activity;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;

class FacebookGroupShareActivity$4 implements Request.Callback {
    final FacebookGroupShareActivity activity;

    FacebookGroupShareActivity$4(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Response response) {
        Timber.log("group share response " + response.getRawResponse());
        // Success is judged solely by the absence of an error object in this response.
        if (response.getError() == null) {
            Toast.makeText(activity.getApplicationContext(), AppUtil.getString2(R.string.fb_group_share_sucess), Toast.LENGTH_SHORT).show();
        } else {
            Timber.log("group share error " + response.getError().toString());
            Toast.makeText(activity.getApplicationContext(), AppUtil.getString2(R.string.fb_group_share_err), Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
