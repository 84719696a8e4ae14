/*
 * Shows the online and offline payment options and keeps their look in step with two status flags.
 * The flags start from the launching intent in onCreate. Each onResume then sends an income
 * request, and onRequestSuccess, matching its reply by message code 1001, overwrites the flags.
 * refreshStatusViews redraws both rows from the flags each time. Taps on the rows go to
 * showExitDialog and openManualPayment, which read the same flags.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetMyIncomesRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.Timber;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentSettingActivity extends BaseActivity {

    TextView onlineTitle;
    TextView offlineTitle;
    TextView onlineStatus;
    TextView offlineStatus;
    Toolbar actionBar;

    /**
     * Shared by the click handlers and refreshStatusViews: -1 disables a row, 0 enables it and
     * shows its status label, and any other value enables it without the label.
     */
    int hasOfflineInfo = 0;
    int hasOnlineInfo = 0;

    /**
     * Does nothing when offline info is -1, matching the greyed-out offline row.
     */
    void openManualPayment() {
        if (hasOfflineInfo != -1) {
            Intent intent = new Intent(this.getApplicationContext(), ManualPaymentActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * With online info -1 this only shows a hint dialog. Otherwise it opens a web view titled for
     * bank card binding and passes the card URL with the user id and wduss as query parameters.
     */
    void showExitDialog() {
        if (hasOnlineInfo == -1) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.fatal_hint);
            builder.positiveText(R.string.dialog_got_it).callback(new PaymentSettingActivity$1(this));
            builder.show();
        } else {
            Intent intent = new Intent(AppUtil.getAppContext(), WebViewActivity.class);
            String bindCardTitle = AppUtil.getString2(R.string.title_activity_bind_bank_card);
            intent.putExtra("title", bindCardTitle);
            String userId = DataManager.getInstance().getUserId();
            String wdus = DataManager.getInstance().getWduss();
            // Example: user id u1 and wduss w9 give bindCardUrl followed by ?user_id=u1&wduss=w9.
            String url = String.format("%s?user_id=%s&wduss=%s", Constants.bindCardUrl, userId, wdus);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Both rows follow the same steps. The status label is hidden first and shown again only for
     * flag 0. Example: flag 1 leaves the title enabled in black54 with no label, and -1 greys it
     * to black26 and disables it.
     */
    void refreshStatusViews() {
        Timber.log("update online "+hasOnlineInfo + " offline "+hasOfflineInfo);
        onlineStatus.setVisibility(View.GONE);
        if (hasOnlineInfo == -1) {
            Timber.log("disable online");
            onlineTitle.setEnabled(false);
            onlineTitle.setTextColor(getResources().getColor(R.color.black26));
        }
        else {
            Timber.log("enable online");
            onlineTitle.setEnabled(true);
            onlineTitle.setTextColor(getResources().getColor(R.color.black54));

            if (hasOnlineInfo == 0) {
                onlineStatus.setVisibility(View.VISIBLE);
            }
        }

        offlineStatus.setVisibility(View.GONE);
        if (hasOfflineInfo == -1) {
            Timber.log("disable offline");
            offlineTitle.setEnabled(false);
            offlineTitle.setTextColor(getResources().getColor(R.color.black26));
        }
        else {
            Timber.log("enable offline");
            offlineTitle.setEnabled(true);
            offlineTitle.setTextColor(getResources().getColor(R.color.black54));
            if (hasOfflineInfo == 0) {
                offlineStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_setting);
        // Injection must come before setSupportActionBar, which needs the actionBar field filled.
        ButterKnife.inject(this);

        setSupportActionBar(actionBar);
        actionBar.setNavigationIcon(R.drawable.actionbar_back_icon);
        getSupportActionBar().setTitle(R.string.payment_setting);

        // These values come from the caller and default to 0. The request sent in onResume
        // replaces them once a successful reply arrives.
        hasOnlineInfo = getIntent().getIntExtra("hasOnlineInfo", 0);
        hasOfflineInfo = getIntent().getIntExtra("hasOfflineInfo", 0);

        refreshStatusViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so no item reaches the superclass handler.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Code 1001 must match the check in onRequestSuccess, where the reply is recognised by it.
        Message msg = requestHandler.obtainMessage(1001);

        HashMap<String, String> params = new HashMap<String, String>();
        GetMyIncomesRequest request = new GetMyIncomesRequest(this, params, msg);
        request.execute();
    }

    @Override
    protected void onRequestSuccess(int msgCode, Object response) {
        if (msgCode == 1001) {
            ResultModel result = (ResultModel) response;
            String statusCode = result.mStatusCode;
            // Only status code "0" updates the flags. Any other reply leaves the current flags and
            // views as they were.
            if (statusCode.equals("0")) {
                JSONObject incomes = (JSONObject) result.mObj;
                // optInt yields 0 for a missing key, so a missing field shows that row's status
                // label.
                hasOfflineInfo = incomes.optInt("has_offline_info");
                hasOnlineInfo = incomes.optInt("has_online_info");
                refreshStatusViews();
            }
        }
    }
}
