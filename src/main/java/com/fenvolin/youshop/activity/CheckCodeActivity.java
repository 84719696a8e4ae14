/*
 * Screen where the user enters an SMS code sent to a phone number, in one of two modes taken from
 * the launching intent: registration or password reset. Each network call is tagged by the Message
 * from requestHandler.obtainMessage, and onRequestSuccess branches on that code: 1 asks for a
 * registration code, 2 registers, 3 checks a reset code, 4 asks for a reset code. A main-thread
 * Handler runs a once-per-second resend countdown that re-enables the send button when it reaches
 * zero. The commit button and the keyboard's done action are enabled or handled only when the code
 * is six characters long.
 */
package com.fenvolin.youshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CheckCodeModel;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.push.GcmUtils;
import com.fenvolin.youshop.request.AskSendCodeRequest;
import com.fenvolin.youshop.request.CheckMsgCodeRequest;
import com.fenvolin.youshop.request.RegisterNewRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SendCodeRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.widget.TextButton;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import com.fenvolin.youshop.R;

/**
 * 验证码界面
 * 根据意图中的 isResetPassword 区分注册(false)与重设密码(true)
 */
public class CheckCodeActivity extends BaseActivity {

    /**
     * These view fields are package-private and are filled by the generated injector during
     * ButterKnife.inject, so they are null before that call.
     */
    Toolbar toolbar;
    TextView codePhoneView;
    EditText checkCodeView;
    TextView sendCodeView;
    TextView timerView;
    TextButton commitButton;

    /**
     * Length of the resend countdown in seconds, and the value the counter returns to after each
     * run.
     */
    private static final int COUNTDOWN_MIN = 90;
    private static final int TIMER = 1;
    MenuItem submitMenuItem;
    /**
     * Shared between startCountdown, the timer handler and requestResetCode, all on the main
     * thread.
     */
    int countdown = COUNTDOWN_MIN;
    /**
     * Each TIMER message counts down one second and schedules the next, so only one chain runs as
     * long as nothing else posts TIMER.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first tick comes one second after startCountdown has already shown the starting
            // value, so the text moves from 90 to 89.
            countdown--;
            timerView.setText(AppUtil.formatString1(R.string.resend_code_countdown, countdown + ""));
            // For example, at countdown 1 the tick makes it 0 and takes the else branch, so no
            // further message is sent.
            if (countdown > 0) {
                Message msgNext = timerHandler.obtainMessage(TIMER);
                timerHandler.sendMessageDelayed(msgNext, 1000);
                sendCodeView.setEnabled(false);
            } else {
                // The counter is reset here so the next startCountdown shows the full 90 seconds
                // again.
                countdown = COUNTDOWN_MIN;
                timerView.setVisibility(View.GONE);
                sendCodeView.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    };
    /*来自上一个注册界面的数据传输*/
    private int countryCode = 1;
    private String countryName = "";
    private String phoneNum = "";
    private String facebookUid = "";
    private String facebookUname = "";
    private String from = "";
    private String title = "";
    private String url = "";

    private InputMethodManager inputMethodManager;

    private boolean isResetPassword = false;/*是否为重设密码标记(false为注册;true为重设密码)*/

    private String password = "";/*密码*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        // Injection has to come before initData, which reads and configures the bound views.
        ButterKnife.inject(this);

        this.initData();
    }

    /*初始化组件*/
    private void initData() {
        Intent intent = getIntent();

        // Shared loading dialog; its showing state is what blocks a second submission in
        // showExitDialog.
        loadingView = new DefLoading(this, 0);
        // Missing extras fall back to false (registration) and country code 1; missing string
        // extras come back null.
        isResetPassword = intent.getBooleanExtra("isResetPassword", false);
        countryCode = intent.getIntExtra("countryCode", 1);
        countryName = intent.getStringExtra("countryName");
        phoneNum = intent.getStringExtra("phoneNum");
        facebookUid = intent.getStringExtra("facebook_uid");
        facebookUname = intent.getStringExtra("facebook_uname");
        from = intent.getStringExtra("from");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        password = intent.getStringExtra("passWord");

        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        // Registration and reset use different button and title strings, but the same layout.
        if (!isResetPassword) {
            commitButton.setText(R.string.sign_up);
            getSupportActionBar().setTitle(R.string.sign_up);
        } else {
            commitButton.setText(R.string.reset_password_button);
            getSupportActionBar().setTitle(R.string.verify_phone_title);
        }

        // For example, country code 1 and phone 12345 display as "+1 12345".
        this.codePhoneView.setText("+" + countryCode + " " + phoneNum);

        /*焦点一起始就聚焦到验证码输入框*/
        checkCodeView.requestFocus();

        /*输入验证码的监听*/
        checkCodeView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // On the done action, submission goes ahead only when the trimmed code has
                    // exactly six characters; otherwise the keyboard stays open.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        int checkCodeLength = checkCodeView.getText().toString().trim().length();
                        if (checkCodeLength == 6) {
                            InputMethodManager inputManager = (InputMethodManager) v.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isActive()) {
                                inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            showExitDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true for done consumes the action, so the default done handling does
                // not run afterwards.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

        // The watcher is added before the text is cleared just below, so that clearing runs
        // afterTextChanged with length 0 and the commit button starts disabled.
        checkCodeView.addTextChangedListener(textWatcher);

        /*将验证码输入框设置为空*/
        checkCodeView.setText("");

        /*重设密码时直接请求发送验证码*/
        if (isResetPassword) {
            // Reset mode asks for a code as soon as the screen opens; registration mode waits for
            // the user to press the send button.
            requestResetCode();
        }
    }

    /*开始倒计时并重新获取验证码*/
    void startCountdown() {
        // Shows the timer, schedules the first tick one second out, then asks the server for a
        // code for the current mode.
        try {
            AppUtil.hideSoftInput(CheckCodeActivity.this, checkCodeView);
            timerView.setVisibility(View.VISIBLE);
            timerView.setText(AppUtil.formatString1(R.string.resend_code_countdown, "" + countdown));
            // The send button is disabled on the first tick, not here, so it stays clickable for
            // that first second.
            timerHandler.sendMessageDelayed(timerHandler.obtainMessage(TIMER), 1000);

            /*如果是注册到情况*/
            if (!isResetPassword) {
                // Registration uses SendCodeRequest (code 1), while reset uses AskSendCodeRequest
                // (code 4).
                requestSendCode();
            } else {
                requestResetCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Every menu item is reported as handled; only the home arrow does anything, by closing
        // the screen.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Reached only for touches that no view consumed, such as taps on empty space, and hides
        // the keyboard when a focused window exists.
        if(event.getAction() ==MotionEvent .ACTION_DOWN){
            if(getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null){

                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler does not update views after the activity is gone.
        timerHandler.removeMessages(TIMER);
        super.onDestroy();
    }

    @Override
    protected void onRequestError(int reqCode, ResponseError error) {
        // Any failed request hides the loading dialog and shows one generic message, whatever the
        // request code.
        loadingView.dismiss();
        Toast.makeText(CheckCodeActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
        super.onRequestError(reqCode, error);
    }

    @Override
    protected void onRequestSuccess(int reqCode, Object data) {
        try {
            // The cast assumes every request here delivers a ResultModel; a wrong type or a null
            // field ends in the catch below.
            ResultModel result = (ResultModel) data;
            loadingView.dismiss();
            // A status of "0" means registered; "43012" shows the server text and closes the
            // screen; any other status clears the input and shows the send button again.
            if (reqCode == 2) {/*注册*/
                if (TextUtils.equals(result.mStatusCode, "0")) {
                    Timber.log("=======注册成功======");
                    // Goes to payment only for the "sell" origin when checkOnlineInfo passes;
                    // everything else goes through the shared login redirect.
                    if (from.equals("sell") && AppUtil.checkOnlineInfo()) {
                        AppUtil.startPaymentActivity(CheckCodeActivity.this, from);
                        finish();
                    } else {
                        AppUtil.handleLoginRedirect(CheckCodeActivity.this, from);
                    }
                } else {
                    if (TextUtils.equals(result.mStatusCode, "43012")) {
                        Toast.makeText(CheckCodeActivity.this, (String) result.mObj, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        sendCodeView.setVisibility(View.VISIBLE);
                        checkCodeView.setText("");
                        Toast.makeText(CheckCodeActivity.this, (String) result.mObj, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (reqCode == 1) {/*获取验证码(注册)*/
                // For code requests, only failures are reported; on success the running countdown
                // is the only feedback.
                if (!result.mStatusCode.equals("0")) {
                    String errString = "";
                    // Status "410" maps to the too-often message; otherwise the server's text is
                    // used if mObj is a non-empty String, and a generic failure message if not.
                    if (result.mStatusCode.equals("410")) {
                        errString = AppUtil.getString(R.string.code_request_too_often);
                    } else {
                        if (result.mObj instanceof String)
                            errString = (String) result.mObj;
                        else
                            errString = "";
                        if (TextUtils.isEmpty(errString))
                            errString = AppUtil.getString(R.string.request_failed);
                    }
                    Toast.makeText(getApplicationContext(),
                            errString,
                            Toast.LENGTH_LONG).show();
                }
            } else if (reqCode == 4) {/*获取验证码(重设密码界面通知服务器)*/
                // Same error mapping as code 1, for the reset-mode code request.
                if (!result.mStatusCode.equals("0")) {
                    String errString = "";
                    if (result.mStatusCode.equals("410")) {
                        errString = AppUtil.getString(R.string.code_request_too_often);
                    } else {
                        if (result.mObj instanceof String) {
                            errString = (String) result.mObj;
                        } else {
                            errString = "";
                        }
                        if (TextUtils.isEmpty(errString)) {
                            errString = AppUtil.getString(R.string.request_failed);
                        }
                    }
                    Toast.makeText(getApplicationContext(),
                            errString,
                            Toast.LENGTH_LONG).show();
                }
            } else if (reqCode == 3) {/*校验短信验证码*/
                // A "0" status only means the check itself ran; the actual outcome is in the
                // model's err_code.
                if (TextUtils.equals(result.mStatusCode, "0")) {
                    CheckCodeModel checkCodeModel = (CheckCodeModel) result.mObj;
                    String errCode = checkCodeModel.getErr_code();
                    // An empty err_code is treated as a failure, since no outcome can be chosen.
                    if (TextUtils.isEmpty(errCode)) {
                        Toast.makeText(getApplicationContext(),
                                AppUtil.getString(R.string.request_failed),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The trimmed err_code picks the outcome: 411 missing, 412 expired, 413
                        // wrong and 414 not registered only show a message, while 415 and 200 open
                        // SetPasswordActivity; any other value does nothing.
                        String code = errCode.trim();
                        if (code.equals("411")) {
                            Toast.makeText(CheckCodeActivity.this, AppUtil.getString(R.string.code_missing), Toast.LENGTH_SHORT).show();
                        } else if (code.equals("412")) {
                            // An expired code clears the input and shows the send button so a new
                            // code can be requested.
                            sendCodeView.setVisibility(View.VISIBLE);
                            checkCodeView.setText("");
                            Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.code_expired), Toast.LENGTH_LONG).show();
                        } else if (code.equals("413")) {
                            Toast.makeText(CheckCodeActivity.this, AppUtil.getString(R.string.code_wrong), Toast.LENGTH_SHORT).show();
                        } else if (code.equals("414")) {
                            Toast.makeText(CheckCodeActivity.this, AppUtil.getString(R.string.code_phone_not_registered), Toast.LENGTH_SHORT).show();
                        } else if (code.equals("415")) {
                            // Code 415 continues in registration mode, passing on the full
                            // registration context, including country name and Facebook identity.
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
                        } else if (code.equals("200")) {
                            // Code 200 continues in reset mode with the user id and wduss values
                            // returned by the server.
                            String userId = checkCodeModel.getId();
                            String wduss = checkCodeModel.getWduss();
                            Intent intent = new Intent(getApplicationContext(), SetPasswordActivity.class);
                            intent.putExtra("isResetPassword", true);
                            intent.putExtra("countryCode", countryCode);
                            intent.putExtra("phoneNum", phoneNum);
                            intent.putExtra("from", from);
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            intent.putExtra("userId", userId);
                            intent.putExtra("wduss", wduss);
                            startActivity(intent);
                        }
                    }
                } else {
                    // A non-zero status uses the server's text when mObj is a non-empty String,
                    // else the generic failure message.
                    String errorMsg;
                    if (result.mObj instanceof String) {
                        errorMsg = (String) result.mObj;
                    } else {
                        errorMsg = "";
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = AppUtil.getString(R.string.request_failed);
                    }
                    Toast.makeText(getApplicationContext(),
                            errorMsg,
                            Toast.LENGTH_LONG).show();
                }
            }
            // The base class is notified only after this screen's own handling, and is skipped if
            // that handling throws.
            super.onRequestSuccess(reqCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showExitDialog() {
        // Trims the code, refuses an empty one with a message, and sends at most one request while
        // the loading dialog is visible.
        try {
            AppUtil.hideSoftInput(CheckCodeActivity.this, checkCodeView);
            String smsCode = checkCodeView.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.code_empty), Toast.LENGTH_LONG).show();
            } else {
                // A showing dialog means a request is still pending, so repeated taps or done
                // presses are ignored until success or error dismisses it.
                if (!loadingView.isShowing()) {
                    loadingView.show();
                    if (!isResetPassword) {
                        registerAccount(smsCode);
                    } else { /*验证验证码是否正确*/
                        verifyResetCode(smsCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*注册账号*/
    private void registerAccount(String code) {
        AppUtil.hideSoftInput(CheckCodeActivity.this, checkCodeView);

        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        //手机的型号。网络；操作系统
        String model = Build.BRAND.replaceAll(" ", "_") + '/' + Build.MODEL;
        // For example, release 8.1.0 with SDK level 27 gives "Android-8.1.0/27"; the device string
        // joins brand, with spaces turned into underscores, and model with a slash.
        String os = String.format("Android-%s/%d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        // The message carries request code 2, which routes the reply to the registration branch of
        // onRequestSuccess.
        Message msg = requestHandler.obtainMessage(2);

        Map<String, String> map = new HashMap<>();
        map.put("country", getResources().getConfiguration().locale.getCountry());
        map.put("aguid", DataManager.getInstance().getGuid());
        map.put("client_type", "android");
        map.put("country_code", countryCode + "");
        map.put("country_name", countryName);
        map.put("telephone", phoneNum);
        map.put("code", code);
        try {
            // The password is URL-encoded as UTF-8; if encoding throws, the raw value is sent
            // instead.
            map.put("password", URLEncoder.encode(password, "UTF-8"));
        } catch (Exception e) {
            map.put("password", password);
        }
        map.put("objectID", "");
        map.put("android_id", AppUtil.getAndroidId(this));

        map.put("mac", AppUtil.getMacAddress2(this));
        map.put("imei", AppUtil.getDeviceId2(this));
        map.put("serialNo", AppUtil.getSerialNumber(this));
        map.put("facebook_uid", facebookUid);
        map.put("facebook_uname", facebookUname);

        map.put("client_id", GcmUtils.getClientId(this));
        map.put("network", HttpUtil.getNetworkType());
        map.put("device", model);
        map.put("os", os);
        map.put("app_version", AppUtil.getVersionName(CheckCodeActivity.this));
        map.put("apiv", "28");

        // The request runs against the application context, and its result comes back through
        // requestHandler as message 2.
        new RegisterNewRequest(AppUtil.getAppContext(), map, msg).execute();

    }

    /*短信验证码*/
    private void verifyResetCode(String code) {
        AppUtil.hideSoftInput(CheckCodeActivity.this, checkCodeView);
        loadingView.show();
        // Code 3 routes the reply to the err_code branch of onRequestSuccess.
        Message msg = requestHandler.obtainMessage(3);

        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneNum);
        map.put("code", code);
        map.put("country_code", countryCode + "");
        map.put("facebook_uid", facebookUid);
        map.put("facebook_uname", facebookUname);

        //手机的型号。网络；操作系统
        String model = Build.BRAND.replaceAll(" ", "_") + '/' + Build.MODEL;
        String os = String.format("Android-%s/%d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        if (!isResetPassword) {
            map.put("target", "1");
        }
        map.put("network", HttpUtil.getNetworkType());
        map.put("device", model);
        map.put("os", os);
        map.put("app_version", AppUtil.getVersionName(
                CheckCodeActivity.this));
        map.put("client_type", "android");
        map.put("apiv", "28");

        new CheckMsgCodeRequest(
                AppUtil.getAppContext(),
                map,
                msg).execute();

    }

    /*获取验证码*/
    private void requestSendCode() {
        // Code 1 routes the reply to the registration code-request error handling.
        Message msg = requestHandler.obtainMessage(1);

        Map<String, String> map = new HashMap<String, String>();
        map.put("telephone", phoneNum);
        map.put("country_code", countryCode + "");

        //手机的型号。网络；操作系统
        String model = Build.BRAND.replaceAll(" ", "_") + '/' + Build.MODEL;
        String os = String.format("Android-%s/%d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        map.put("target", "1");/*重设密码界面获取验证码不需要拼接*/
        map.put("network", HttpUtil.getNetworkType());
        map.put("device", model);
        map.put("os", os);
        map.put("app_version", AppUtil.getVersionName(
                CheckCodeActivity.this));
        map.put("apiv", "28");
        map.put("client_type", "android");

        // Always sends target "1", unlike the reset request below, which adds it only outside
        // reset mode.
        new SendCodeRequest(
                AppUtil.getAppContext(),
                map,
                msg).execute();

    }

    public void requestResetCode() {
        // Resets the counter before each reset-code request, including the automatic one when the
        // screen opens.
        countdown = COUNTDOWN_MIN;
        // Code 4 routes the reply to the reset code-request error handling.
        Message msg = requestHandler.obtainMessage(4);

        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneNum);
        map.put("country_code", countryCode + "");

        //手机的型号。网络；操作系统
        String model = Build.BRAND.replaceAll(" ", "_") + '/' + Build.MODEL;
        String os = String.format("Android-%s/%d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        if (!isResetPassword) {
            map.put("target", "1");
        }
        map.put("network", HttpUtil.getNetworkType());
        map.put("device", model);
        map.put("os", os);
        map.put("app_version", AppUtil.getVersionName(
                CheckCodeActivity.this));
        map.put("apiv", "28");
        map.put("client_type", "android");

        new AskSendCodeRequest(
                AppUtil.getAppContext(),
                map,
                msg).execute();

    }

    /*activity中文本操作(删除，添加)，监听*/
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the raw length, spaces included, and enables submit only at exactly six
            // characters, so both five and seven leave it disabled; the menu item is null-checked
            // because it may never be set.
            if (s.length() == 6) {
                if (submitMenuItem != null) {
                    submitMenuItem.setEnabled(true);
                }
                commitButton.setEnabled(true);

            } else {
                if (submitMenuItem != null) {
                    submitMenuItem.setEnabled(false);
                }
                commitButton.setEnabled(false);
            }
        }
    };
}
