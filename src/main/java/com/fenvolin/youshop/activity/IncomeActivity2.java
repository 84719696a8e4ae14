/*
 * Shows the user's income summary. One request on creation fetches today's income, the total, the
 * withdrawable balance and two payment-info flags. The reply fills the text views and decides
 * whether the balance section and its marker appear. The parsed balance and flags stay in fields
 * and are passed on to the withdraw and payment-setting screens, and the payment info and country
 * code are also saved to preferences.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.GetMyIncomesRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class IncomeActivity2 extends BaseActivity{

    TextView incomeTodayText;
    TextView incomeTotalText;
    RelativeLayout balanceSection;
    TextView balanceText;
    ImageView pointImage;
    ProgressBar progressBar;
    Toolbar toolbar;

    double totalIncome = 0.0d;
    double todayIncome = 0.0d;
    double leftBalance = 0.0d;
    /**
     * -2 until the reply arrives. The payment-setting screen receives whatever value is held when
     * it opens.
     */
    int offlineInfoFlag = -2;
    int onlineInfoFlag = -2;
    String offlinePayInfo;

    /**
     * Shows the server's message when the error payload is a non-empty string, and otherwise the
     * generic data-error text.
     */
    private void showErrorMessage(Object obj) {
        String msg = "";
        if(obj instanceof String){
            msg = (String)obj;
        }
        if(TextUtils.isEmpty(msg)){
            msg = AppUtil.getString2(R.string.data_error);
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    void openPaymentSetting(){
        Intent intent = new Intent(this, PaymentSettingActivity.class);
        intent.putExtra("from", "my_income");
        intent.putExtra("hasOfflineInfo", offlineInfoFlag);
        intent.putExtra("hasOnlineInfo", onlineInfoFlag);
        startActivity(intent);
    }

    void showExitDialog() {
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("leftBalance", leftBalance);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income2);

        // Must follow setContentView, because it looks up the views by id in the activity's
        // layout. The toolbar is usable only after it.
        ButterKnife.inject(IncomeActivity2.this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle(R.string.my_income);

        // Request id 1001 is the one onRequestSuccess checks. The request is sent with no
        // parameters, and the progress bar shows until a request callback hides it.
        Message msg = requestHandler.obtainMessage(1001);
        HashMap<String, String> param = new HashMap<>();
        AbsBusinessRequest dor = new GetMyIncomesRequest(this, param, msg);
        progressBar.setVisibility(View.VISIBLE);
        dor.execute();
    }

    @Override
    protected void onRequestError(int requestID, ResponseError error) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(),
                AppUtil.getString2(R.string.data_error),
                Toast.LENGTH_LONG).show();

        super.onRequestError(requestID, error);
    }

    @Override
    protected void onRequestSuccess(int requestID, Object result) {
        progressBar.setVisibility(View.GONE);

        if(requestID == 1001){
            ResultModel model = (ResultModel) result;
            // With a status other than "0", mObj holds the error payload instead of the JSON
            // object.
            if (!model.mStatusCode.equals("0")) {
                showErrorMessage(model.mObj);
            }
            else {
                JSONObject obj = (JSONObject)model.mObj;
                // For a missing key, org.json's optDouble gives NaN and optInt gives 0.
                totalIncome = obj.optDouble("total");
                todayIncome = obj.optDouble("today");
                leftBalance = obj.optDouble("left");
                offlineInfoFlag = obj.optInt("has_offline_info");
                onlineInfoFlag = obj.optInt("has_online_info");
                offlinePayInfo = obj.optString("offline_pay_info");
                PreferenceUtil.putString("sp_key_shop_payment_info", offlinePayInfo);
                PreferenceUtil.putString("sp_key_login_country_code", obj.optString("country_code"));
                refreshIncomeViews();
            }
        }
    }

    void refreshIncomeViews(){
        String identifier = AppUtil.getUserIdentifier();
        // Each amount is shown as the user identifier followed by the double's default text form,
        // so 12.5 appears as the identifier followed by "12.5".
        incomeTodayText.setText(identifier + todayIncome);
        incomeTotalText.setText(identifier + totalIncome);
        balanceText.setText(identifier + leftBalance);
        // An online flag of -1 hides the whole balance section. Otherwise the section shows, and
        // the marker appears only when the flag is 0.
        if(onlineInfoFlag == -1){
            balanceSection.setVisibility(View.GONE);
        }
        else {
            balanceSection.setVisibility(View.VISIBLE);
            pointImage.setVisibility(onlineInfoFlag == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled. Only the home (back arrow) item does anything, and it
        // closes the screen.
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
        }

        return true;
    }
}
