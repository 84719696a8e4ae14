/*
 * Replaces the agreement text's plain links: a click opens the url in WebViewActivity, titled
 * after whichever of the activity's three agreement urls it matches.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;

class LoginRegistActivity$MyUrlSpan extends ClickableSpan {
    final LoginRegistActivity activity;
    private String url;

    public LoginRegistActivity$MyUrlSpan(LoginRegistActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    public void onClick(View widget) {
        Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        // Matching uses equals, so any url that is neither the terms url nor the buyer terms url
        // gets the privacy title, not only privacyUrl.
        if (activity.termsUrl.equals(url)) {
            intent.putExtra("title", AppUtil.getString2(R.string.learnmore));
        } else if (activity.buyerTermsUrl.equals(url)) {
            intent.putExtra("title", AppUtil.getString2(R.string.termsofservice));
        } else {
            intent.putExtra("title", AppUtil.getString2(R.string.privacy));
        }
        activity.startActivity(intent);
    }
}
