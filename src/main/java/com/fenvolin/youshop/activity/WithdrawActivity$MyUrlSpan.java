/*
 * Clickable text span for the withdraw description's know-more link. A tap opens WebViewActivity
 * on the know-more page, and the span draws without an underline.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.R;

class WithdrawActivity$MyUrlSpan extends ClickableSpan
{
    final WithdrawActivity activity;
    private String url;
    
    public WithdrawActivity$MyUrlSpan(final WithdrawActivity activity, final String url) {
        this.activity = activity;        
        this.url = url;
    }
    
    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
        // The saved login country code, or "1" when none is saved, is appended to the know-more
        // base URL.
        final String countryCode = PreferenceUtil.getString("sp_key_login_country_code", "1");

        intent.putExtra("url", Constants.knowMoreUrl + countryCode);
        intent.putExtra("title", AppUtil.getString(R.string.withdraw_know_more_title));
        this.activity.startActivity(intent);
    }
    
    @Override
    public void updateDrawState(final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // super applies the link color and turns the underline on; this line turns the underline
        // off again, so only the color marks the link.
        textPaint.setUnderlineText(false);
    }
}
