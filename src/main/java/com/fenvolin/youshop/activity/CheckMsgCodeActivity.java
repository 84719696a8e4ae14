/*
 * Runs the phone verification-code step of registration or password reset. onCreate reads the
 * phone number, country and pass-through extras from the launching Intent, falling back to the
 * saved login phone number, then builds the views and at once asks the server to send a code. A
 * 60-second countdown driven by CountdownHandler hides the resend link until it reaches zero, and
 * ConfirmTextWatcher enables the Next menu item only while the code field is non-empty. Send and
 * resend use request code 1 and checking the code uses 2; both replies come back to
 * onRequestSuccess or onRequestError and are told apart by that code. A good check forwards to
 * SetPasswordActivity either as a new registration (err code 415) or as a password reset (err code
 * 200).
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CheckCodeModel;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.request.AskSendCodeRequest;
import com.fenvolin.youshop.request.CheckMsgCodeRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机验证码验证页面
 */
public class CheckMsgCodeActivity extends BaseActivity {

    /**
     * Filled by CheckMsgCodeActivity$$ViewInjector during ButterKnife.inject, so it must not be
     * used before that call in onCreate.
     */
    Toolbar toolbar;
    /**
     * Set in initViews; onOptionsItemSelected reads the code from it.
     */
    private EditText codeEditText;
    /**
     * countdownView and resendView are shown one at a time: the countdown while waiting, the
     * resend link once the count reaches zero. They are package-visible because CountdownHandler
     * changes them.
     */
    TextView countdownView;
    TextView resendView;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why ConfirmTextWatcher checks it before
     * use.
     */
    MenuItem confirmMenuItem;

    /**
     * Both dialogs are built on first use, reused afterwards, and dismissed in onDestroy if still
     * showing.
     */
    private MaterialDialog exitDialog;
    private MaterialDialog errorDialog;

    /**
     * Seconds left before a resend is offered; sendVerificationCode sets it back to 60 and
     * CountdownHandler lowers it by one each tick.
     */
    int countdownSeconds = 60;

    /**
     * Decides whether "target"=1 is sent with both requests and whether DataManager is updated
     * after an err code 200.
     */
    private boolean resetPassword = false;
    /**
     * These defaults are overwritten in onCreate; getStringExtra returns null for a missing extra,
     * so the string fields can end up null, except phoneNum, which falls back to the saved
     * preference.
     */
    private int countryCode = 1;
    private String countryName = "";
    private String phoneNum = "";
    private String facebookUid = "";
    private String facebookUname = "";
    private String from = "";
    private String title = "";
    private String url = "";

    /**
     * Built while the activity object is constructed, so it handles messages on that thread's
     * Looper; only message what 1 is used, and onDestroy removes it.
     */
    Handler countdownHandler = new CountdownHandler(this);

    TextWatcher textWatcher = new ConfirmTextWatcher(this);


    /**
     * 显示重试对话框
     */
    private void showErrorDialog(String message) {
        // The dialog carries only a Retry button; its content is replaced on each call so the same
        // dialog shows the latest message, but a message arriving while it is already showing is
        // dropped. If building or showing fails, the same message is shown as a long Toast
        // instead.
        try {
            if (errorDialog == null) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.positiveText(AppUtil.getString2(R.string.gl_label_retry));
                errorDialog = builder.build();
            }
            if (!errorDialog.isShowing()) {
                errorDialog.setContent(message);
                errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }



    /**
     * 显示确认退出对话框
     */
    private void showExitDialog2() {
        // The positive button finishes the activity and the negative one only closes the dialog;
        // if the dialog cannot be built or shown, the activity finishes straight away so leaving
        // still works.
        try {
            if (exitDialog == null) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                        .content(AppUtil.getString2(R.string.gl_label_sure_cancel_recover));
                builder.negativeText(AppUtil.getString2(R.string.gl_label_cancel));
                builder.positiveText(AppUtil.getString2(R.string.gl_label_sure));
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }
                });
                exitDialog = builder.build();
            }
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Must run after setContentView and setSupportActionBar in onCreate, since it looks up views
     * and uses the support action bar.
     */
    public void initViews() {
        getSupportActionBar().setTitle(R.string.login_verification_code);

        // 提示用户输入验证码
        TextView promptTextView = (TextView) findViewById(R.id.tv_prompt);
        promptTextView.setText(AppUtil.getString2(R.string.login_found_code_prompt));
        // 显示手机号码
        TextView numTextView = (TextView) findViewById(R.id.tv_num);
        // For example country code 1 and phone "5551234" display as "+1 5551234".
        numTextView.setText("+"+countryCode+" "+phoneNum);
        // 输入验证码
        codeEditText = (EditText) findViewById(R.id.edt_code);
        codeEditText.setHint(AppUtil.getString2(R.string.gp_label_input_code));
        codeEditText.addTextChangedListener(textWatcher);

        countdownView = (TextView) findViewById(R.id.tv_countdown);
        resendView = (TextView) findViewById(R.id.tv_resend);
        // 重发验证码
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.login_resend_ok), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onRequestError(int requestCode, ResponseError error) {
        // Only the check request shows loadingView, so only its failure needs to dismiss it; every
        // failure shows the generic retry Toast.
        if (requestCode == 2) {
            loadingView.dismiss();
        }
        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.retry_prompt_2), Toast.LENGTH_LONG).show();
        super.onRequestError(requestCode, error);
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object response) {
        try {
            ResultModel model = (ResultModel) response;
            // For a send, status "0" means the code went out and nothing is shown; "410" means too
            // many requests and gets a dialog; any other status shows the server's text when mObj
            // is a non-empty String, else the generic retry prompt.
            if (requestCode == 1) { // 重发验证码
                if (!model.mStatusCode.equals("0")) {
                    if (model.mStatusCode.equals("410")) {
                        showErrorDialog(AppUtil.getString2(R.string.login_server_request_freq));
                    } else {
                        String errorMessage = (model.mObj instanceof String) ? (String) model.mObj:"";
                        if (TextUtils.isEmpty(errorMessage)) errorMessage = AppUtil.getString2(R.string.retry_prompt_2);
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == 2) { // 检查验证码
                // Dismissed for every reply to the check, before the result is examined, so the
                // Next button is usable again.
                loadingView.dismiss();
                // Status "0" only means the call went through; the actual outcome is the err_code
                // inside CheckCodeModel, which is trimmed first, so " 415" is treated as "415". An
                // empty err_code gets the generic retry Toast.
                if (model.mStatusCode.equals("0")) {
                    CheckCodeModel checkCode = (CheckCodeModel) model.mObj;
                    String errCode = checkCode.getErr_code();
                    if (TextUtils.isEmpty(errCode)) {
                        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.retry_prompt_2), Toast.LENGTH_LONG).show();
                    } else {
                        errCode = errCode.trim();
                        if (errCode.equals("411")) {
                            showErrorDialog(AppUtil.getString2(R.string.login_cannot_empty));
                        } else if (errCode.equals("412")) {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.login_msg_code_over_time), Toast.LENGTH_LONG).show();
                        } else if (errCode.equals("413")) {
                            showErrorDialog(AppUtil.getString2(R.string.login_verification_code_error));
                        } else if (errCode.equals("414")) {
                            showErrorDialog(AppUtil.getString2(R.string.login_mobile_not_exist));
                        } else if (errCode.equals("415")) {
                            // 注册用户
                            if (!TextUtils.isEmpty(facebookUid)) {
                            }

                            // Registration path: all Intent extras, including country name and the
                            // Facebook id and name, go on to SetPasswordActivity with
                            // isResetPassword false.
                            Intent intent = new Intent(getApplicationContext(), SetPasswordActivity.class);
                            intent.putExtra("isResetPassword", false);
                            intent.putExtra("countryCode", countryCode);
                            intent.putExtra("countryName", countryName);
                            intent.putExtra("phoneNum", phoneNum);
                            intent.putExtra("facebook_uid", facebookUid);
                            intent.putExtra("facebook_uname", facebookUname);
                            intent.putExtra("from", from);
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else if (errCode.equals("200")) {
                            // 重设密码
                            String clientId = checkCode.getId();
                            String weidian = checkCode.getWduss();
                            if (resetPassword) {
                                if (!TextUtils.isEmpty(clientId)) {
                                    DataManager.getInstance().setWeidianUser(clientId);
                                }
                                if (!TextUtils.isEmpty(weidian)) {
                                    DataManager.getInstance().setWduss(weidian);
                                }
                            }

                            Intent intent = new Intent(this, SetPasswordActivity.class);
                            intent.putExtra("isResetPassword", true);
                            intent.putExtra("countryCode", countryCode);
                            intent.putExtra("phoneNum", phoneNum);
                            intent.putExtra("from", from);
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        } else {
                            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.retry_prompt_2), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    String errorMessage = (model.mObj instanceof String) ? (String) model.mObj:"";
                    if (TextUtils.isEmpty(errorMessage)) errorMessage = AppUtil.getString2(R.string.retry_prompt_2);
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }
            // Reached only when no exception was thrown above; any failure, such as a null status
            // or an unexpected mObj type, is printed and otherwise ignored.
            super.onRequestSuccess(requestCode, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送验证码
     */
    public void sendVerificationCode() {
        // Resets the count to 60, shows the countdown text, hides the resend link and schedules
        // the first tick one second later; CountdownHandler continues from there.
        countdownSeconds = 60;
        countdownView.setText(AppUtil.formatString1(R.string.login_resend_prompt, countdownSeconds + ""));
        countdownView.setVisibility(View.VISIBLE);
        resendView.setVisibility(View.GONE);
        countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(1), 1000);

        // Message what 1 routes the reply to the send branch of onRequestSuccess.
        Message message = requestHandler.obtainMessage(1);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phoneNum);
        paramsMap.put("country_code", countryCode + "");

        // For example brand "Foo Bar" and model "X1" give "Foo_Bar/X1"; release "5.1" at SDK 22
        // gives "Android-5.1/22".
        String model = String.format("%s/%s", android.os.Build.BRAND.replaceAll(" ", "_"), android.os.Build.MODEL);
        int sdk = android.os.Build.VERSION.SDK_INT;
        String osVersion = String.format("Android-%s/%d", android.os.Build.VERSION.RELEASE, sdk);

        // "target"=1 is sent only in the registration flow; the reset flow leaves it out.
        if (!resetPassword) {
            paramsMap.put("target", "1");
        }

        paramsMap.put("network", HttpUtil.getNetworkType());
        paramsMap.put("device",model);
        paramsMap.put("os",osVersion);
        paramsMap.put("app_version", AppUtil.getVersionName(this));
        paramsMap.put("apiv", "28");
        paramsMap.put("client_type", "android");

        // 发送验证码
        new AskSendCodeRequest(AppUtil.getAppContext(), paramsMap, message).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Extras are read before the views are built because initViews displays countryCode and
        // phoneNum.
        resetPassword = intent.getBooleanExtra("isResetPassword", false);
        countryCode = intent.getIntExtra("countryCode", 1);
        countryName = intent.getStringExtra("countryName");
        phoneNum = intent.getStringExtra("phoneNum");
        facebookUid = intent.getStringExtra("facebook_uid");
        facebookUname = intent.getStringExtra("facebook_uname");
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // An absent or empty phone extra falls back to the phone number saved under
        // "sp_key_login_phone_num".
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = PreferenceUtil.getString3("sp_key_login_phone_num", "");
        }

        // Order matters: the layout must be set before ButterKnife.inject can find the toolbar,
        // and inject must run before setSupportActionBar uses it.
        setContentView(R.layout.activity_login_countdown);
        ButterKnife.inject(this);
        setStaticTexts();

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.login_back_click);

        /**
         * 加载框
         */
        loadingView = new DefLoading(this, 0);
        initViews();
        // The first code is requested automatically on opening, which also starts the countdown.
        sendVerificationCode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        confirmMenuItem = menu.findItem(R.id.action_next);
        // Starts disabled; ConfirmTextWatcher enables it once the code field has text.
        confirmMenuItem.setEnabled(false);
        return true;
    }


    @Override
    protected void onDestroy() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        // Removing pending ticks stops CountdownHandler from updating views of a destroyed
        // activity; the open dialogs are dismissed so they do not outlive its window.
        countdownHandler.removeMessages(1);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press (repeat count 0) opens the exit confirmation and is consumed;
        // key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog2();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showExitDialog2();
                break;
            case R.id.action_next: {
                if (resetPassword) {
                    // The tracking event is logged on every tap of Next, even when the tap is then
                    // ignored.
                    LoggerFactory.logEvent(R.string.event_reset_code_next);
                }else {
                    LoggerFactory.logEvent(R.string.event_reg_code_next);
                }

                // While the loading dialog is up, taps are ignored, so only one check request is
                // in flight at a time.
                if (!loadingView.isShowing()) {
                    String code = codeEditText.getText().toString();
                    // An empty code gives a prompt Toast and no request.
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.login_enter_code), Toast.LENGTH_LONG).show();
                        break;
                    }

                    // The loading dialog shown here is dismissed in onRequestSuccess or
                    // onRequestError for request code 2.
                    AppUtil.hideSoftInput(this, codeEditText);
                    loadingView.show();

                    Message message = requestHandler.obtainMessage(2);
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("phone", phoneNum);
                    paramsMap.put("code", code);
                    paramsMap.put("country_code", countryCode + "");
                    // The Facebook fields are sent exactly as read from the Intent and may be
                    // null.
                    paramsMap.put("facebook_uid", facebookUid);
                    paramsMap.put("facebook_uname", facebookUname);

                    String model = String.format("%s/%s", android.os.Build.BRAND.replaceAll(" ", "_"), android.os.Build.MODEL);
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    String osVersion = String.format("Android-%s/%d", android.os.Build.VERSION.RELEASE, sdk);

                    // Same rule as in sendVerificationCode: "target"=1 only for registration.
                    if (!resetPassword) {
                        paramsMap.put("target", "1");
                    }

                    paramsMap.put("network", HttpUtil.getNetworkType());
                    paramsMap.put("device",model);
                    paramsMap.put("os",osVersion);
                    paramsMap.put("app_version", AppUtil.getVersionName(this));
                    paramsMap.put("client_type", "android");
                    paramsMap.put("apiv", "28");
                    // 校验验证码
                    new CheckMsgCodeRequest(AppUtil.getAppContext(), paramsMap, message).execute();
                }
            }

            break;
        }
        // Every menu item counts as handled, including ids this switch does not match.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always lets the menu show unchanged.
        return true;
    }


    @Override
    protected void setStaticTexts() {
        // Runs before initViews and writes the initial texts; the local countdownView and
        // resendView shadow the fields, which are still unset at this point.
        TextView promptTextView = (TextView) findViewById(R.id.tv_prompt);
        promptTextView.setText(AppUtil.getString2(R.string.login_found_code_prompt));
        TextView countdownView = (TextView) findViewById(R.id.tv_countdown);
        countdownView.setText(AppUtil.getString2(R.string.login_resend_countdown));
        TextView resendView = (TextView) findViewById(R.id.tv_resend);
        resendView.setText(AppUtil.getString2(R.string.login_resend_code_icon));

        super.setStaticTexts();// 父类方法应置后
    }
}
