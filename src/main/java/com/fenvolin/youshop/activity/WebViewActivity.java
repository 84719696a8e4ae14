/*
 * Hosts a WebView that loads a URL given in the launching intent and steers navigation away from
 * it: app schemes, store, SMS, phone, mail and embedded jump commands go to other activities, and
 * social-login redirect URLs are parsed into stored tokens or names before the activity finishes.
 * A shared handler hides the progress bar five seconds after a page finishes, and each new page
 * start cancels that pending hide. Long-pressing an image offers to save it through a background
 * task that writes to external storage. Geolocation requests are answered from a remembered
 * preference or through a dialog. Back presses walk the page history before closing the activity.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.jump.JumpEntity;
import com.fenvolin.youshop.jump.JumpExcute;
import com.fenvolin.youshop.share.ShareExcute;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;
import org.json.simple.JSONValue;

public class WebViewActivity extends BaseActivity{

    /**
     * Filled by the generated injector during ButterKnife.inject in onCreate; it is null before
     * that call.
     */
    Toolbar toolbar;

    WebView webView = null;
    View progressBar;
    /**
     * Prefixes read from a comma-separated preference; shouldOverrideUrlLoading hands any non-http
     * URL starting with one of them to the system. It stays null when the preference is empty.
     */
    String[] urlSchemes;
    private String url = null;
    private String title = null;
    /**
     * True only when the intent extra taobao_move is exactly "true"; showOverlay does nothing
     * while it is false.
     */
    private boolean taobaoMove = false;
    private String loginType;//以那种方式登录的
    /**
     * JavaScript name under which the HTML5ScriptInterface instance is exposed to pages.
     */
    final public String jsInterfaceName = "goMainPage";
    /**
     * Holds the activity through a weak reference, so a delayed message still queued after the
     * activity is gone does not keep it in memory.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<WebViewActivity> activityRef;

        public ProgressHandler(WebViewActivity activity){
            activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Ignores every message code except 0, and drops the message if the activity has
            // already been collected.
            if(activityRef.get() != null && message.what == 0){
                activityRef.get().progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shared by webViewClient. onPageFinished posts code 0 with a 5000 ms delay and onPageStarted
     * removes pending code-0 messages, so the bar hides only if no new page starts within those
     * five seconds.
     */
    Handler progressHandler = new ProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null or empty; in that case loadPage finishes the activity.
        url = getIntent().getStringExtra("url");
        Timber.log("webview url " + url);
        // The layout must be set before ButterKnife.inject, because the injector looks up
        // R.id.toolbar in it and requires the view to exist.
        setContentView(R.layout.activity_webview);
        ButterKnife.inject(this);

        progressBar = findViewById(R.id.progress);
        // The cast requires the progress view to be a direct child of a Toolbar in the layout; any
        // other parent type throws ClassCastException here.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams)progressBar.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        progressBar.setVisibility(View.VISIBLE);

        webView = (WebView)findViewById(R.id.webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // The exposed object declares no methods, so page scripts see the name but have no bridge
        // calls to make.
        webView.addJavascriptInterface(new HTML5ScriptInterface(), jsInterfaceName);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        // The ua string stays empty if the static default-agent call is unavailable on the device,
        // which leads to the AppUtil fallback below.
        String ua = "";
        try {
            ua = WebSettings.getDefaultUserAgent(this);
        } catch (NoSuchMethodError e) {
        }
        Timber.log("UA " + ua);
        if(TextUtils.isEmpty(ua)){
            ua = AppUtil.getUserAgent();
        }else {
            // Inserts the app tag before every "(Linux" occurrence, for example "Mozilla/5.0
            // (Linux; Android 9)" with version 2.1 becomes "Mozilla/5.0 UShop 2.1 (Linux; Android
            // 9)". An agent without "(Linux" is left unchanged.
            ua = ua.replace("(Linux", String.format("UShop %s (Linux", AppUtil.getVersionName(this)));
        }
        Timber.log("UA " + ua);
        settings.setUserAgentString(ua);
        // Every load goes to the network and ignores the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        loginType = getIntent().getStringExtra("loginType");
        // Gives the touched view focus so page inputs can receive the keyboard. Returning false
        // lets the WebView still process the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (webView != null) {
                    v.requestFocus();
                }
                return false;
            }
        });

        // Downloads are not saved in-app; the URL is handed to any activity that can VIEW it, and
        // a failure such as no matching activity is only printed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String move=getIntent().getStringExtra("taobao_move");
        if(!TextUtils.isEmpty(move) && move.equals("true")){
            taobaoMove=true;
        }

        // The default scheme list applies while the preference is unset. The split does not trim,
        // so a space after a comma would become part of the prefix.
        final String urlSchemes = PreferenceUtil.get("sp_key_url_scheme", "kdapp,ishopping2,iShopping2,jinribanjia");
        if(!TextUtils.isEmpty(urlSchemes)) {
            this.urlSchemes = urlSchemes.split(",");
        }
// 长按保存图片
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView webView = (WebView) v;

                // The hit test describes the element last touched. Only IMAGE_TYPE is handled, so
                // an image wrapped in a link (SRC_IMAGE_ANCHOR_TYPE) falls through to false and
                // the WebView's default long-press runs.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null) {
                    int type = result.getType();

                    if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        // For image hits, getExtra holds the image URL that is later passed to
                        // ImageSaveTask.
                        final String url = result.getExtra();

                        MaterialDialog.Builder builder = new MaterialDialog.Builder(WebViewActivity.this);
                        builder.title(AppUtil.getString2(R.string.commony_select));
                        builder.items(new String[]{AppUtil.getString2(R.string.txt_save_image)});
                        builder.itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                // The list has a single entry, so index 0 is the save-image
                                // choice.
                                if (i == 0) {
                                    new ImageSaveTask(WebViewActivity.this).execute(url);
                                }
                            }
                        });
                        builder.show();

                        // Returning true consumes the long press, so no default context action
                        // runs for the image.
                        return true;
                    }
                }

                return false;
            }
        });

        // loadPage may call finish(), but onCreate still runs to its end, so the toolbar setup
        // below always executes.
        loadPage();
        // After this call the toolbar's navigation icon click reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        // Payment result pages replace the intent title. The substring test matches these paths
        // whatever host or query string surrounds them.
        if(url != null && (url.contains("/vshop/1/H5/pages/payResult/paySuccess.html") ||url.contains("/vshop/1/H5/pages/order/offlinePay.html"))){
            getSupportActionBar().setTitle(getString(R.string.txt_pay_success));
            Timber.log("PAY SUCCESS " + url);
        }
        if(url != null && url.contains("/vshop/1/H5/pages/payResult/payFail.html")){
            getSupportActionBar().setTitle(getString(R.string.txt_pay_failed));
            Timber.log("PAY FAIL " + url);
        }
    }

    // 加载页面，缺少协议时补上 http://
    private void loadPage() {
        // An empty URL cannot be shown, so the screen closes straight away.
        if (TextUtils.isEmpty(url)) {
            LogUtil.log("taobao url is null");
            finish();
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
    }


    WebViewClient webViewClient = new WebViewClient() {

        // Set after any login-redirect branch finishes the activity, so a later start event for
        // another matching URL does not parse or toast a second time.
        private boolean finished = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Message message = progressHandler.obtainMessage(0);
            message.obj = url;
            // Schedules the hide of the progress bar; a new onPageStarted cancels it before the
            // five seconds pass.
            progressHandler.sendMessageDelayed(message, 5000);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            try {
                // The login branch reads the static ShareExcute.shareInfo. If that or its type is
                // null, the exception lands in the catch below and the progress steps are skipped.
                // A type other than the two handled ones falls through to normal page handling.
                if(url.startsWith("http://login.vendor.example/weidian/3rd_platform.html") && !finished){
                    //分享并登录
                    if(ShareExcute.shareInfo.type.equalsIgnoreCase("Qzone_type")){
                        if(handleQzoneLogin(url)){
                            ShareExcute.startShare();
                        }else{
                            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
                        }
                        // finish is followed by a return so super.onPageStarted and the progress
                        // bar update are skipped for the redirect URL.
                        finish();
                        finished = true;
                        return;
                    }else if(ShareExcute.shareInfo.type.equalsIgnoreCase("weibo_type")){
                        if(handleWeiboLogin(url)){
                            ShareExcute.startShare();
                        }else {
                            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        finished = true;
                        return;
                    }
                }
                else if(url.startsWith("http://login.vendor.example/mobile/error.html") && !finished){
                    // The error redirect closes the screen without touching any stored tokens.
                    Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    finished = true;
                    return;
                }
                else if(url.startsWith(Constants.facebookDoneUrl) && !finished){
                    if(handleFacebookLogin(url)){
                        // The result is set before finish so it is delivered with the closing
                        // activity; failure reports RESULT_CANCELED.
                        setResult(Activity.RESULT_OK);
                    }else {
                        Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                    finished = true;
                    return;
                }
                else if(url.startsWith(Constants.facebookErrorUrl) && !finished){
                    Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    finished = true;
                    return;
                }
                else if(url.startsWith(Constants.twitterDoneUrl) && !finished){
                    if(handleTwitterLogin(url)){
                        setResult(Activity.RESULT_OK);
                    }else {
                        Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                    finished = true;
                    return;
                }
                else if(url.startsWith(Constants.twitterErrorUrl) && !finished){
                    Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    finished = true;
                    return;
                }

                // Reached only for ordinary pages: the bar is shown and any pending hide from the
                // previous page is cancelled.
                progressBar.setVisibility(View.VISIBLE);
                progressHandler.removeMessages(0);
                super.onPageStarted(view, url, favicon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning true stops the WebView from loading the URL, and false lets it load normally.
        // The checks run in order, so the custom schemes win over every later pattern.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Timber.log("shouldOverrideUrlLoading url " + url);
            try {
                if (!url.startsWith("http") && urlSchemes != null && urlSchemes.length > 0) {
                    for(int i = 0; i < urlSchemes.length; i++) {
                        if (urlSchemes[i] != null && url.startsWith(urlSchemes[i])) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return true;
                        }
                    }
                }
                // Only this exact store URL is redirected to the market app. If that start throws,
                // false lets the WebView load the web store page instead.
                if (url.equals("https://play.google.com/store/apps/details?id=com.fenvolin.youshop")) {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.fenvolin.youshop");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }else if(url.startsWith("youshop://login/instagram")){
                    Intent intent = new Intent();
                    try {
                        if(!url.contains("error")){
                            intent.putExtra("token", url.split("#")[1].replace("access_token=", ""));
                            setResult(Activity.RESULT_OK, intent);
                        }else{
                            // Takes the fourth "="-separated piece, e.g.
                            // "...?error=x&error_reason=y&error_description=z" splits into [...,
                            // "x&error_reason", "y&error_description", "z"] and yields "z".
                            intent.putExtra("error", url.split("=")[3]);
                            setResult(Activity.RESULT_CANCELED, intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Finishes even after a parse exception; if setResult was never reached, the
                    // caller gets the default RESULT_CANCELED.
                    finish();
                    return true;
                }else if(url.contains("/1/H5/pages/bindAddress/success.html")){
                    try {
                        // Everything after the first "data=" is URL-decoded and parsed as JSON. On
                        // any exception the method falls through to the checks below.
                        String address = URLDecoder.decode(url.substring(url.indexOf("data=") + 5), "UTF-8");
                        Timber.log("ADDRESS " + address);
                        org.json.simple.JSONObject data = (org.json.simple.JSONObject) JSONValue.parse(address);
                        finish();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both the success and failure bind pages simply close the screen without setting
                // a result.
                if(url.contains("/ushop/pay/twq/bindsucc")){
                    finish();
                    return true;
                }else if(url.contains("/ushop/pay/twq/bindfail")){
                    finish();
                    return true;
                }else if (url.startsWith("sms:")) {
                    try {
                        Timber.log("sms url " + url);
                        // Recipient is between "sms:" and the first "?", e.g. "sms:10086?body=hi"
                        // gives "10086" and "hi". Without "?", substring throws, the catch prints
                        // it, and the later checks run.
                        String to = url.substring(4, url.indexOf("?"));
                        int bodyIndex = url.indexOf("body=");
                        String msg = bodyIndex >= 0 ? url.substring(bodyIndex + 5) : "";
                        Timber.log("sms contact " + to + " body " + msg);
                        Intent sms = null;
                        // From API 19 the intent targets the default SMS app via SENDTO smsto:,
                        // setting the body under both sms_body and EXTRA_TEXT. Older releases use
                        // the VIEW mms-sms form with an address extra.
                        if(Build.VERSION.SDK_INT >= 19) {
                            String defaultSMSPackageName = Telephony.Sms.getDefaultSmsPackage(WebViewActivity.this);
                            sms = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(to)));
                            sms.putExtra("sms_body", msg);
                            sms.putExtra(Intent.EXTRA_TEXT, msg);
                            if (defaultSMSPackageName != null) {
                                sms.setPackage(defaultSMSPackageName);
                            }
                        }else{
                            Uri smsToUri = Uri.parse("smsto:");
                            sms = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
                            sms.setType("vnd.android-dir/mms-sms");
                            sms.putExtra("address", to);
                            sms.putExtra("sms_body", msg);
                        }
                        sms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(sms);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission; a
                    // SecurityException reaches the outer catch and the method returns false.
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    // The mail intent starts only if some activity resolves it, but true is
                    // returned either way so the WebView never loads the mailto: URL.
                    List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if(resolveInfos.size() > 0) {
                        startActivity(intent);
                    }
                    return true;
                }else if (url.contains("kdssgtb")) {
                    // Parses from the first "kdssgtb" occurrence. Types 1001 and 1002 show or hide
                    // the overlay, 4 and 6 load entity.param in this WebView, and any other type
                    // goes to JumpExcute. A null entity falls through to false.
                    JumpEntity entity = AppUtil.parseJumpEntity(url.substring(url.indexOf("kdssgtb")), 1);
                    if (entity != null) {
                        if (entity.type == 1001) {//显示蒙层
                            showOverlay(true,entity.param);
                            return true;
                        }else if (entity.type == 1002) {
                            showOverlay(false,"");
                            return true;
                        } else if(entity.type == 4){
                            view.loadUrl(entity.param);
                            return true;
                        }else if(entity.type == 6){
                            view.loadUrl(entity.param);
                            return true;
                        }else{
                            JumpExcute.startJump(entity, WebViewActivity.this);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means pages with certificate errors are not shown; no dialog is offered.
            handler.cancel();
        }
    };
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            try {
                // A remembered grant answers at once; the third invoke argument false tells the
                // WebView not to retain the decision itself.
                if(PreferenceUtil.get("sp_key_gps_license", false)){
                    callback.invoke(origin, true, false);
                }else{
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(WebViewActivity.this);
                    View contentView = LayoutInflater.from(WebViewActivity.this).inflate(R.layout.dlg_keep_choose,null);
                    ((TextView)contentView.findViewById(R.id.tip)).setText(AppUtil.getString2(R.string.coupon_store_title_gps));
                    final CheckBox remember = (CheckBox)contentView.findViewById(R.id.remember);
                    remember.setText(" " + AppUtil.getString2(R.string.cuppon_store_tips));
                    builder.customView(contentView, true);
                    builder.positiveText(AppUtil.getString2(R.string.commony_ok));
                    builder.negativeText(AppUtil.getString2(R.string.commony_cancel));
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            // Pressing OK always overwrites the stored choice: checked stores true
                            // and unchecked stores false, and the request is granted either way.
                            if (remember.isChecked()) {
                                PreferenceUtil.put("sp_key_gps_license",true);
                            }else {
                                PreferenceUtil.put("sp_key_gps_license",false);
                            }
                            callback.invoke(origin, true, false);
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            callback.invoke(origin, false, false);
                        }
                    });
                    MaterialDialog dialog = builder.build();
                    // Dismissing the dialog without a button counts as a denial, so the callback
                    // is answered on every path.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            callback.invoke(origin, false, false);
                        }
                    });
                    dialog.show();
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            try {
                // The page's title is used only when the intent gave no title, or when the page
                // title equals the txt_tab_pro string.
                if (!TextUtils.isEmpty(title) && (TextUtils.isEmpty(getIntent().getStringExtra("title")) ||title.equals(AppUtil.getString2(R.string.txt_tab_pro)))) {
                    WebViewActivity.this.setTitle(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu is enabled but empty.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops loading and detaches the view before destroy. removeAllViews on the parent
        // detaches every child of that parent, not only the WebView.
        if(webView != null){
            webView.stopLoading();
            //从父布局中remove掉
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {

        // Back goes to the previous history entry unless its URL contains s.click.taobao.com. In
        // that case, or with no history, the default handling runs, which closes the activity.
        if (webView.canGoBack() && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            // An index above 0 guarantees that index minus one is a valid history entry.
            if (mWebBackForwardList.getCurrentIndex() > 0) {
                WebBackForwardList currentList = mWebBackForwardList;
                String historyPath = currentList.getItemAtIndex(currentList.getCurrentIndex() - 1).getUrl();
                if (historyPath.contains("s.click.taobao.com") == false) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen. Every item returns true, so none reaches the
        // superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns false if the URL contains "error" anywhere or has no "?". Otherwise the text after
     * "data=" is URL-decoded as a JSON object whose fields are stored in preferences. A
     * non-numeric expires_in or bad JSON throws, and the catch returns false.
     */
    final boolean handleQzoneLogin(String url){
        boolean result = true;
        try{

            if(url.contains("error") || !url.contains("?")){
                return false;
            }
            String data = url.substring(url.indexOf("data=") + 5);
            data = URLDecoder.decode(data, "UTF-8");
            JSONObject QzoneLoginInfo = new JSONObject(data);
            String QzoneToken = "";
            int QzoneTokenExpire = 0;
            String QzoneNickName = "";
            String QzoneHeadPortrait = "";
            String QzoneUserId = "";
            String consumer_key = "";

            if(QzoneLoginInfo.has("access_token")){
                QzoneToken = QzoneLoginInfo.getString("access_token");
            }
            if(QzoneLoginInfo.has("expires_in")){
                QzoneTokenExpire = Integer.valueOf(QzoneLoginInfo.getString("expires_in"));
            }
            if(QzoneLoginInfo.has("user_name")){
                QzoneNickName = QzoneLoginInfo.getString("user_name");
            }
            if(QzoneLoginInfo.has("headUrl")){
                QzoneHeadPortrait = QzoneLoginInfo.getString("headUrl");
            }
            if(QzoneLoginInfo.has("user_id")){
                QzoneUserId = QzoneLoginInfo.getString("user_id");
            }
            if(QzoneLoginInfo.has("consumer_key")){
                consumer_key = QzoneLoginInfo.getString("consumer_key");
            }
            // Joins three fields with underscores, e.g. consumer_key "k", user_id "42" and token
            // "abc" give "k_42_abc".
            String QzoneFullToken = consumer_key + "_" + QzoneUserId + "_" + QzoneToken;

            // Nothing is stored unless access_token is non-empty; the start time is saved
            // alongside the expiry so the token's age can be computed later.
            if(!TextUtils.isEmpty(QzoneToken)){
                PreferenceUtil.put("QzoneToken", QzoneFullToken);
                PreferenceUtil.put("QzoneTokenStartTime", System.currentTimeMillis());
                PreferenceUtil.put("QzoneTokenExpire", QzoneTokenExpire);
                PreferenceUtil.put("QzoneNickName", QzoneNickName);
                PreferenceUtil.put("QzoneHeadPortrait", QzoneHeadPortrait);
                PreferenceUtil.put("QzoneUserId", QzoneUserId);
            }else {
                result = false;
            }
        }catch(Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same flow as handleQzoneLogin, except the access token is stored as is, with no consumer key
     * prefix, under the Weibo keys.
     */
    final boolean handleWeiboLogin(String url){
        boolean result = true;
        try{

            if(url.contains("error") || !url.contains("?")){
                return false;
            }
            String data = url.substring(url.indexOf("data=") + 5);
            data = URLDecoder.decode(data, "UTF-8");
            JSONObject WeiboLoginInfo = new JSONObject(data);
            String WeiboToken = "";
            int WeiboTokenExpire = 0;
            String WeiboNickName = "";
            String WeiboPortrait = "";
            String WeiboUserId = "";

            if(WeiboLoginInfo.has("access_token")){
                WeiboToken = WeiboLoginInfo.getString("access_token");
            }
            if(WeiboLoginInfo.has("expires_in")){
                WeiboTokenExpire = Integer.valueOf(WeiboLoginInfo.getString("expires_in"));
            }
            if(WeiboLoginInfo.has("user_name")){
                WeiboNickName = WeiboLoginInfo.getString("user_name");
            }
            if(WeiboLoginInfo.has("headUrl")){
                WeiboPortrait = WeiboLoginInfo.getString("headUrl");
            }
            if(WeiboLoginInfo.has("user_id")){
                WeiboUserId = WeiboLoginInfo.getString("user_id");
            }

            if(!TextUtils.isEmpty(WeiboToken)){
                PreferenceUtil.put("WeiboToken", WeiboToken);
                PreferenceUtil.put("WeiboTokenStartTime", System.currentTimeMillis());
                PreferenceUtil.put("WeiboTokenExpire", WeiboTokenExpire);
                PreferenceUtil.put("WeiboNickName", WeiboNickName);
                PreferenceUtil.put("WeiboPortrait", WeiboPortrait);
                PreferenceUtil.put("WeiboUserId", WeiboUserId);
                result = true;
            }else {
                result = false;
            }
        }catch(Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    final boolean handleFacebookLogin(String url){
        try {
            if(!url.contains("?")){
                return false;
            }
            // Reads account_name from the URL parameters and URL-decodes it. Any exception, such
            // as a failed cast or decode, yields false and nothing is stored.
            String name = (String) AppUtil.parseUrlParams(url).get("account_name");
            name = URLDecoder.decode(name, "utf-8");
            PreferenceUtil.put("sp_key_facebook_user_name", name);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    final boolean handleTwitterLogin(String url){
        try {
            if(!url.contains("?")){
                return false;
            }
            // Same flow as handleFacebookLogin, storing the name under the Twitter preference key.
            String name = (String) AppUtil.parseUrlParams(url).get("account_name");
            name = URLDecoder.decode(name, "utf-8");
            PreferenceUtil.put("sp_key_twitter_user_name", name);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Has no effect unless taobaoMove is set. Showing makes the overlay visible and replaces the
     * alpha_text text with protocol, or clears it when protocol is empty; hiding uses GONE.
     */
    public void showOverlay(boolean show, String protocol) {
        if(taobaoMove){
            if(show){
                findViewById(R.id.txt_progress_view).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(protocol)) {
                    ((TextView) findViewById(R.id.alpha_text)).setText(protocol);
                } else {
                    ((TextView) findViewById(R.id.alpha_text)).setText("");

                }
            }else{
                findViewById(R.id.txt_progress_view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the activity strongly for the task's lifetime, since showResult uses it as the Toast
     * context.
     */
    static class ImageSaveTask extends AsyncTask<String,Integer,String> {

        final WebViewActivity activity;

        ImageSaveTask(WebViewActivity activity){
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            FileOutputStream fos = null;
            InputStream is = null;

            // params[0] is the image URL; the filePath variable is then reused to hold the target
            // directory.
            String filePath = params[0];
            if(filePath == null){
                return null;
            }else{
                filePath = null;
                // Requires mounted external storage; the images go under <external
                // storage>/kd_youshop/images.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    filePath = Environment.getExternalStorageDirectory() + File.separator + "kd_youshop" +
                            File.separator + "images";
                }
                if(filePath == null){
                    return null;
                }
                String url = params[0];
                int pos = url.lastIndexOf("/");
                if(pos < 0){
                    return null;
                }

                String fileName = url.substring(pos);
                int end = fileName.indexOf("?");
                if(end > 0){
                    fileName = fileName.substring(0,end);
                }
                try {
                    URL imageUrl = null;
                    imageUrl = new URL(url);

                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    // decodeStream returns null for data that is not an image; the compress call
                    // below then throws, and the catch leads to a null result.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    File dir = new File(filePath);
                    if(dir.exists() && dir.isFile()){
                        dir.delete();
                    }else{
                        // mkdirs creates the images directory and any missing parents.
                        dir.mkdirs();
                    }
                    File file = new File(filePath, fileName);
                    // An existing file with the same name is replaced.
                    if (file.exists()) {
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    // The image is always re-encoded as JPEG at quality 100, whatever the
                    // extension of fileName.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    // Returns the directory, not the file path; the success toast shows it.
                    return filePath;
                } catch (Exception e) {
                    e.printStackTrace();
                }  finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so showing a Toast here is allowed.
            showResult(result);
        }

        /**
         * 根据返回结果显示
         */
        protected void showResult(String result) {
            if (result != null) {
                // A non-null result is the save directory, inserted into the success message.
                Toast.makeText(activity, AppUtil.formatString1(R.string.txt_save_image_success,result), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, AppUtil.getString2(R.string.txt_save_image_failed), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Instance exposed to page JavaScript under jsInterfaceName; it has no methods for pages to
     * call.
     */
    final class HTML5ScriptInterface {

        HTML5ScriptInterface() {
        }
    }

    /**
     * Fills the overlay tip and the default alpha_text text; showOverlay later replaces alpha_text
     * with the protocol text or an empty string.
     */
    @Override
    protected void setStaticTexts() {
        ((TextView)findViewById(R.id.overlay)).setText(AppUtil.getString2(R.string.tip_in_taobao_page));
        ((TextView)findViewById(R.id.alpha_text)).setText(AppUtil.getString2(R.string.txt_tip_move_txt));
        super.setStaticTexts();
    }
}
