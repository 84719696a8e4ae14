/*
 * Lets a user enter a calling code and phone number and asks the server whether that number is
 * registered, as the first step of resetting a password. A country table loaded from an asset
 * gives the maps from code to name and from name to code. A watcher on the code field uses those
 * maps to keep the displayed country name matched to the code. onResume refills both fields from
 * the zone picker, from the cached preferences or from the device's calling code. A registered
 * number opens CheckCodeActivity in reset mode. An unregistered one offers to return the entered
 * values to the caller.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CheckPhoneStateModel;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.CheckPhoneNumStateRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.LocaleUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import com.fenvolin.youshop.R;

public class LoginForgetPasswordActivity extends BaseActivity {

    Toolbar toolbar;
    TextView zoneNameText;
    EditText zoneCodeEdit;
    EditText phoneNumEdit;
    TextView agreementText;
    MenuItem confirmMenuItem;
    private InputMethodManager inputMethodManager;
    /**
     * These three URLs are built once, when the activity is constructed, using the current
     * language. MyUrlSpan compares against them to pick a page title.
     */
    String termsOfServiceUrl = Constants.BASE_URL + "/1/H5/pages/learnMore/termsOfService.html?lang="+ LocaleUtil.getLanguage();
    String buyerTermsOfServiceUrl = Constants.BASE_URL + "/1/H5/pages/learnMore/buyerTermsOfService.html?lang="+LocaleUtil.getLanguage();
    String privacyPolicyUrl = Constants.BASE_URL + "/1/H5/pages/learnMore/privacyPolicy.html?lang="+LocaleUtil.getLanguage();
    private MaterialDialog notRegisteredDialog = null;
    private List<ZoneInfo> zoneInfos = new ArrayList<ZoneInfo>();
    private java.util.Map<Integer, String> codeToCountryName = new HashMap<Integer, String>();
    Map<String, Integer> countryNameToCode = new HashMap<String, Integer>();
    /**
     * These three fields start from the Intent extras and are overwritten only by a submit that
     * passes validation. The dialog and CheckCodeActivity read them at that later time.
     */
    int countryCode = 1;
    String countryName = "";
    String phoneNum = "";
    private String from = "";
    private String title = "";
    private String url = "";

    /**
     * The four fixed codes win over the asset table. For example, 44 always gives the United
     * Kingdom string. Any negative code (the watcher uses -1 for an empty field) gives the
     * select-country prompt, and a code missing from the table, such as 7 when the asset lacks it,
     * gives the unsupported text.
     */
    private String getCountryName(int code) {
        if (code == 1) {
            return AppUtil.getString2(R.string.country_united_states);
        } else if (code == 44) {
            return AppUtil.getString2(R.string.country_united_kingdom);
        }else if (code == 39) {
            return AppUtil.getString2(R.string.country_italy);
        }else if (code == 64) {
            return AppUtil.getString2(R.string.country_new_zealand);
        } else if (code < 0) {
            return AppUtil.getString2(R.string.select_country);
        } else if (codeToCountryName != null && codeToCountryName.containsKey(code)) {
            return codeToCountryName.get(code);
        } else {
            return AppUtil.getString2(R.string.country_code_unsupported);
        }
    }

    /**
     * Only a non-empty String is shown as is. Null, any other type or an empty string falls back
     * to the generic error text.
     */
    private void showToast(Object obj) {
        String text = "";
        if (obj instanceof String) {
            text = (String) obj;
        }
        if (TextUtils.isEmpty(text)) {
            text = AppUtil.getString2(R.string.request_error_generic);
        }
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    TextWatcher zoneCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            // Exceptions are swallowed. Non-numeric text makes Integer.valueOf throw, and in that
            // case nothing is persisted.
            try {
                String text = charSequence.toString();
                int zoneCode = -1;
                if (!TextUtils.isEmpty(text)) {
                    zoneCode = Integer.valueOf(text);
                }
                String countryName = zoneNameText.getText().toString();

                // The name is replaced only when it no longer maps to the typed code. With "44"
                // and a displayed name that the table maps to 44, the name stays. Otherwise
                // getCountryName(44) is shown.
                if (!countryNameToCode.containsKey(countryName) || countryNameToCode.get(countryName) != zoneCode) {
                    zoneNameText.setText(getCountryName(zoneCode));
                }
                // The code is saved on every keystroke, including -1 for an empty field. onResume
                // treats a value of 0 or less as no cache.
                PreferenceUtil.putInt("sp_key_login_country_code", zoneCode);
                PreferenceUtil.putString("sp_key_zone_name", zoneNameText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Holds one entry of the asset table. The code reads only code and countryName back, through
     * the maps.
     */
    public class ZoneInfo {
        public String index;
        public int code;
        public String countryName;
    }

    TextWatcher phoneNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean validateZone = countryNameToCode.containsKey(zoneNameText.getText().toString());
            if (s.length() > 0 && validateZone) {
                if (confirmMenuItem != null) {
                    confirmMenuItem.setEnabled(true);
                }
            } else {
                if (confirmMenuItem != null) {
                    confirmMenuItem.setEnabled(false);
                }
            }
        }
    };

    class MyUrlSpan extends ClickableSpan {
        private String url;

        public MyUrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // Whichever link was tapped, the page opens in WebViewActivity. Any URL other than the
            // two terms pages gets the privacy policy title.
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            if (termsOfServiceUrl.equals(url)) {
                intent.putExtra("title", AppUtil.getString2(R.string.terms_of_service));
            } else if (buyerTermsOfServiceUrl.equals(url)) {
                intent.putExtra("title", AppUtil.getString2(R.string.buyer_terms_title));
            } else {
                intent.putExtra("title", AppUtil.getString2(R.string.privacyPolicy));
            }
            startActivity(intent);
        }
    }

    private void initViews() {
        loadingView = new DefLoading(this, 0);
        getSupportActionBar().setTitle(R.string.forget_password_title);
        zoneNameText.setText(countryName);
        zoneCodeEdit.addTextChangedListener(zoneCodeWatcher);
        // The watcher is attached before this setText, so the initial code at once runs through it
        // and may replace the name set just above.
        zoneCodeEdit.setText(String.valueOf(countryCode));
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumEdit.setText(phoneNum);
            phoneNumEdit.setSelection(phoneNumEdit.getText().length());
        }
        phoneNumEdit.requestFocus();

        String agreementTips = AppUtil.getString2(R.string.register_next_tips) + " <a href='" + termsOfServiceUrl + "'>" + AppUtil.getString2(R.string.terms_of_service) + "</a> , <a href='" + buyerTermsOfServiceUrl + "'>" + AppUtil.getString2(R.string.buyer_terms_title) + "</a> " + AppUtil.getString2(R.string.register_and) + " <a href='" + privacyPolicyUrl + "'>" + AppUtil.getString2(R.string.privacyPolicy) + "</a>";
        agreementText.setText(Html.fromHtml(agreementTips));
        // Without LinkMovementMethod the TextView would not pass taps to its ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        //修改span的点击事件
        CharSequence text = agreementText.getText();
        if (text instanceof Spannable) {
            // The length of the HTML source is used as the range end. It is longer than the
            // rendered text because the tags are stripped, so the range covers every link.
            int end = agreementTips.length();
            Spannable sp = (Spannable) agreementText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Parsing the same HTML again gives the same text, so the link offsets read from sp
            // line up with it. clearSpans removes the default URLSpans, leaving only the
            // MyUrlSpans, which open links in the app.
            SpannableStringBuilder style = new SpannableStringBuilder(Html.fromHtml(agreementTips));
            style.clearSpans();
            for (URLSpan url : urls) {
                MyUrlSpan myURLSpan = new MyUrlSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            agreementText.setText(style);
        }
    }

    private void loadZoneList() {
        zoneInfos.clear();
        //加载本地的默认的国家码表
        InputStream defaultInput = null;
        try {
            // The asset must be a JSON array of objects with code, index and country. A bad entry
            // is skipped by the inner catch, while an unreadable file or invalid JSON leaves the
            // maps empty.
            defaultInput = getAssets().open("en_zero_code.txt");
            String category = FileUtil.readStreamToString(defaultInput);
            if (!TextUtils.isEmpty(category)) {
                JSONArray jsonArray = new JSONArray(category);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        ZoneInfo zoneInfo = new ZoneInfo();
                        zoneInfo.code = jsonArray.getJSONObject(i).getInt("code");
                        zoneInfo.index = jsonArray.getJSONObject(i).getString("index");
                        zoneInfo.countryName = jsonArray.getJSONObject(i).getString("country");
                        zoneInfos.add(zoneInfo);
                        // When codes repeat, the first name is kept for that code. When names
                        // repeat, the last code is kept for that name.
                        if (!codeToCountryName.containsKey(zoneInfo.code)) {
                            codeToCountryName.put(zoneInfo.code, zoneInfo.countryName);
                        }
                        countryNameToCode.put(zoneInfo.countryName, zoneInfo.code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("load default category error", e);
        } finally {
            if (defaultInput != null) {
                try {
                    defaultInput.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void showNotRegisteredDialog() {
        String message = AppUtil.getString2(R.string.phone_not_registered);

        // The dialog is built once and reused. Its callback reads the fields when clicked, so it
        // returns the latest submitted values.
        if (notRegisteredDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(message);
            builder.negativeText(AppUtil.getString2(R.string.dialog_cancel_text));
            builder.positiveText(AppUtil.getString2(R.string.dialog_ok));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    Intent intent = new Intent();
                    // The confirm button hands the entered number back to the caller as RESULT_OK
                    // and closes this screen.
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("countryName", countryName);
                    intent.putExtra("phoneNum", phoneNum);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    materialDialog.cancel();
                }
            });
            notRegisteredDialog = builder.build();
        }
        if (!notRegisteredDialog.isShowing()) {
            notRegisteredDialog.show();
        }
    }

    @Override
    protected void onRequestError(int reqCode, ResponseError error) {
        // Hiding the loader is what allows a retry, since submitPhoneCheck returns early while it
        // is showing.
        loadingView.dismiss();
        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.request_failed),
                Toast.LENGTH_LONG).show();
        super.onRequestError(reqCode, error);
    }

    @Override
    protected void onRequestSuccess(int reqCode, Object data) {
        try {
            loadingView.dismiss();
            // Code 1 is the same message code that submitPhoneCheck gives to the request.
            if (reqCode == 1) {
                ResultModel result = (ResultModel) data;
                // A status other than "0" means failure. In that case mObj is expected to carry
                // the message text.
                if (!result.mStatusCode.equals("0")) {
                    showToast(result.mObj);
                } else {
                    CheckPhoneStateModel checkPhoneStateModel = (CheckPhoneStateModel) result.mObj;
                    String shop = checkPhoneStateModel.getShop();
                    String paypal = checkPhoneStateModel.getPaypal();
                    if (!TextUtils.isEmpty(shop)) {
                        DataManager.getInstance().setHasShop(shop);
                    }
                    if (!TextUtils.isEmpty(paypal)) {
                        DataManager.getInstance().setHasPaypal(paypal);
                    }
                    Boolean isRegister = Boolean.valueOf(checkPhoneStateModel.getRegisted());
                    // The flag arrives as the string "true" or "false"; a missing one reads as
                    // false.
                    if (!isRegister) {
                        showNotRegisteredDialog();
                    } else {
                        // This screen stays in the back stack. The Intent also forwards the from,
                        // title and url extras this activity received.
                        Toast.makeText(this, AppUtil.formatString1(R.string.code_sent_to, "+" + countryCode + " " + phoneNum), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), CheckCodeActivity.class);
                        intent.putExtra("isResetPassword", true);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("phoneNum", phoneNum);
                        intent.putExtra("from", from);
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }

            // If a cast or call above throws, the exception is only printed and the superclass
            // handler is skipped.
            super.onRequestSuccess(reqCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void focusZoneCodeEdit() {
        zoneCodeEdit.requestFocus();
        zoneCodeEdit.setSelection(zoneCodeEdit.getText().length());
    }

    void submitPhoneCheck() {
        try {
            LoggerFactory.logEvent(R.string.event_forget_pwd_submit);
            // A visible loader means a request is already in flight, so repeated taps do nothing.
            if (loadingView.isShowing()) {
                return;
            }
            if (TextUtils.isEmpty(zoneCodeEdit.getText().toString())) {
                // An empty code becomes "1". This setText also triggers the watcher, which updates
                // the displayed name.
                zoneCodeEdit.setText("1");
            }
            int zeroCode = Integer.valueOf(zoneCodeEdit.getText().toString());
            String zoneName = zoneNameText.getText().toString().trim();
            String phoneNum = phoneNumEdit.getText().toString().trim();
            // Only codes found in the asset table are accepted. A code that getCountryName names
            // from its fixed list is still rejected when the table lacks it.
            if (!codeToCountryName.containsKey(zeroCode)) {
                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.country_code_unsupported),
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.phone_empty),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The fields and preferences change only after both checks pass, so a rejected submit
            // keeps the earlier values.
            countryCode = zeroCode;
            countryName = zoneName;
            this.phoneNum = phoneNum;
            PreferenceUtil.putInt("sp_key_zero_code", zeroCode);
            PreferenceUtil.putString("sp_key_zone_name", zoneName);
            PreferenceUtil.putString("sp_key_login_phone_num", phoneNum);

            AppUtil.hideSoftInput(this, phoneNumEdit);
            loadingView.show();
            // The request delivers its result through this message, and the matching callback
            // handles code 1.
            Message message = requestHandler.obtainMessage(1);
            java.util.Map<String, String> params = new HashMap<String, String>();
            params.put("telephone", phoneNum);
            params.put("country_code", zeroCode + "");

            CheckPhoneNumStateRequest request = new CheckPhoneNumStateRequest(
                    AppUtil.getAppContext(), params, message
            );
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCode = getIntent().getIntExtra("countryCode", 1);
        // Missing extras give null strings. Only countryName gets a default, the United States.
        countryName = getIntent().getStringExtra("countryName");
        phoneNum = getIntent().getStringExtra("phoneNum");
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(countryName)) {
            countryName = AppUtil.getString2(R.string.country_united_states);
        }
        // The static selection is cleared so that onResume does not apply a zone picked during an
        // earlier visit.
        SelectZoneActitvity.selectedZone = null;
        setContentView(R.layout.activity_login_forget_password);
        // The views must be injected before toolbar is used below and before initViews reads any
        // view.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        // 左上角带返回键
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // The table must be loaded before initViews, because setting the code there runs the
        // watcher, which looks codes and names up in these maps.
        loadZoneList();
        initViews();
        LoggerFactory.logEvent(R.string.event_forget_pwd_open);
    }

    @Override
    protected void onDestroy() {
        if (notRegisteredDialog != null && notRegisteredDialog.isShowing()) {
            notRegisteredDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every item is reported as handled. Only the home button does anything, which is to
        // finish.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the values set here replace those that initViews
        // set from the Intent. Setting the code text runs the watcher again.
        if (SelectZoneActitvity.selectedZone != null) {
            zoneNameText.setText(SelectZoneActitvity.selectedZone.country);
            zoneCodeEdit.setText(SelectZoneActitvity.selectedZone.code + "");
            zoneCodeEdit.setSelection(zoneCodeEdit.getEditableText().toString().length());
        } else {
            try {
                // The device value is split on ":" into a name and a code. Any exception here,
                // such as fewer than two parts, is ignored and the fields keep their text.
                String infos[] = AppUtil.getCountryCallingCode(this).split(":");
                int cacheCode = PreferenceUtil.getInt("sp_key_login_country_code", -1);
                String cacheName = PreferenceUtil.getString3("sp_key_zone_name", null);
                // The cache is used only when both a positive code and a name are stored.
                // Otherwise the device's calling code is used.
                if (cacheCode > 0 && cacheName != null) {
                    zoneNameText.setText(cacheName);
                    zoneCodeEdit.setText(String.valueOf(cacheCode));
                } else {
                    zoneNameText.setText(infos[0]);
                    zoneCodeEdit.setText(infos[1]);
                }
            } catch (Exception e) {
            }
        }

    }

    void showExitDialog() {
        // The chosen zone comes back through the static SelectZoneActitvity.selectedZone, which
        // onResume reads.
        startActivity(new Intent(LoginForgetPasswordActivity.this, SelectZoneActitvity.class));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumes hides the keyboard on the down event, as long as a focused
        // view with a window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
