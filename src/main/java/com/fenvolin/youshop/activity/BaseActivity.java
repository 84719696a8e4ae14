/*
 * Shared base class for the app's screens. It ties lifecycle callbacks to one-time startup setup,
 * an update-result handler, and a broadcast receiver that lets app-wide actions close any screen
 * or ask it to log out. It also forwards network callbacks to overridable hooks, unless the screen
 * is already finishing. The static currentActivityName is set in onResume, so only the screen
 * resumed last shows the logout prompt while the others just finish. Subclasses override initView,
 * the request hooks and the two enable flags, and must assign contentView and errorView before
 * switching between them.
 */
package com.fenvolin.youshop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.CartInfoAdapter;
import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CartItem;
import com.fenvolin.youshop.model.Customer;
import com.fenvolin.youshop.model.ForwardGoods;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.model.OrderItem;
import com.fenvolin.youshop.push.GcmUtils;
import com.fenvolin.youshop.request.RequestHandler;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.update.UpdateManager;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.ShareLoading;
import com.pinterest.pinit.PinIt;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseActivity extends ActionBarActivity implements IUiListener {

    /**
     * Static, so it is shared by every screen for the life of the process; the first onCreate runs
     * the one-time setup and then clears it, so later screens skip that setup.
     */
    public static boolean firstLaunch = true;

    protected ILogger logger = LoggerFactory.getLogger();

    public DefLoading loadingView;
    public ShareLoading shareLoading;

    protected RelativeLayout panelLayout; // while visible, the back click does not finish the activity

    /**
     * Set to true in onResume and to false in onPause; read through isActivityResumed.
     */
    protected boolean resumed = false;

    protected View contentView;
    protected View errorView;
    protected UpdateManager updateManager = null;
    /**
     * Holds the logout dialog built most recently by showExitDialog.
     */
    protected MaterialDialog dialog = null;

    /**
     * Reloaded from preferences on every onCreate; stays null when no key is stored.
     */
    protected String userKey = null;

    /**
     * update handler
     */
    protected Handler messageHandler = new Handler() {

        // Messages are ignored while updateManager is null. What 1 means an update exists: it
        // records the flag and shows the dialog only when a bundle is attached. What 2 means no
        // update: it clears the flag and shows a toast only on a manual check, using the
        // latest-version string when the description is empty.
        public void handleMessage(Message msg) {

            if (updateManager == null) {
                return;
            }

            Bundle data = msg.getData();
            if (msg.what == 1) {
                if (data != null) {
                    PreferenceUtil.putBoolean("has_new_version", true);
                    updateManager.showUpdateDialog(BaseActivity.this, data);
                }
            } else if (msg.what == 2) {
                PreferenceUtil.putBoolean("has_new_version", false);
                if (updateManager.getManualCheck()) {
                    String description = data.getString("description");
                    if (TextUtils.isEmpty(description)) {
                        description = AppUtil.getString2(R.string.update_latest);
                    }
                    Toast.makeText(BaseActivity.this, description, Toast.LENGTH_SHORT).show();
                }
            }

            super.handleMessage(msg);
        }
    };

    public static interface GoodsListener {
        public void onGoodsSelected(Goods goods, int position);

        public void onGoodsChanged(Goods goods, int position);
    }

    public static interface FowardGoodsListener {
        public void onForwardGoodsSelected(ForwardGoods goods, int position);
    }

    public static interface CustomerListener {
        public void onCustomerSelected(Customer customer, int position);
    }

    public static interface OrderListener {
        public void onOrderStatusChanged(String status, int position);

        public void onOrderItemSelected(OrderItem order, int position);
    }

    public static interface CartListener {

        public void onCartItemClick(int type, CartItem cart, CartInfoAdapter.ViewHolder holder, View view);

        public void onCartItemBound(CartInfoAdapter.ViewHolder holder);
    }


    /**
     * Class name of the screen resumed most recently; static so that every live instance's
     * receiver compares against the same value.
     */
    private static String currentActivityName = null;

    private void showExitDialog() {

        // Only the screen that was resumed last shows the prompt, and the login and about screens
        // are excluded; every other screen that receives the broadcast finishes. For example, with
        // A under B and B resumed last, A finishes while B shows the dialog.
        if ((this.getClass().getName().equals(currentActivityName)) && !(this instanceof LoginActivity) && !(this instanceof AboutActivity)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(AppUtil.getString2(R.string.logout_dialog_title)).content(AppUtil.getString2(R.string.logout_dialog_message)).iconRes(android.R.drawable.ic_dialog_info);

            builder.positiveText(AppUtil.getString2(R.string.logout_dialog_ok)).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    AppUtil.logout(BaseActivity.this);
                }

                @Override
                public void onNegative(MaterialDialog materialDialog) {
                }
            });
            // Only a positive button is set and back cannot dismiss the dialog, so it closes only
            // through the logout button.
            builder.cancelable(false);

            dialog = builder.build();

            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            finish();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. The exit and clear actions finish the
     * screen directly, while the logout action goes through showExitDialog.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.fenvolin.youshop.action.logoutexit".equals(action)) {
                showExitDialog();
            } else if ("com.fenvolin.youshop.action.exitapp".equals(action)) {
                finish();
            } else if ("com.fenvolin.youshop.action.clearActivity".equals(action)) {
                finish();
            }
        }

    };

    protected RequestHandler requestHandler = new RequestHandler() {

        @Override
        protected void handleError(int actionCode, ResponseError error) {
            // Callbacks that arrive after finish() are dropped, so the hooks never act on a
            // closing screen.
            if (!BaseActivity.this.isFinishing()) {
                onRequestError(actionCode, error);
            }
        }

        @Override
        protected void handleResult(int actionCode, Object result) {
            if (!BaseActivity.this.isFinishing()) {
                onRequestSuccess(actionCode, result);
            }
        }
    };

    /**
     * Default no-op hooks; subclasses override them and tell responses apart by actionCode.
     */
    protected void onRequestError(int actionCode, ResponseError error) {

    }

    protected void onRequestSuccess(int actionCode, Object result) {

    }

    /**
     * A subclass returns false to leave this action out of its filter, so its screen neither
     * prompts nor closes on logout broadcasts.
     */
    protected boolean isLogoutExitEnabled() {
        return true;
    }

    protected boolean isClearActivityEnabled() {
        return true;
    }


    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object arg0) {

        // Completion and error both show the same share-finished toast; cancel shows nothing.
        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.qq_share_finished), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError arg0) {
        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.qq_share_finished), Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21 on and only takes effect once the window draws
        // system bar backgrounds, so the flag is added first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // Runs after super.onCreate and before the receiver is registered, so subclass views exist
        // before any broadcast can arrive.
        initView();

        if (firstLaunch) {

            if (GcmUtils.isPlayServicesAvailable(getApplicationContext())) {
                Timber.log("PUSH gcm init");
                GcmUtils.registerGcm(getApplicationContext());
            }

            PinIt.setPartnerId("YOUR_PINTEREST_PARTNER_ID");
            PinIt.setDebugMode(true);

            // Any stored marker other than "1", including a missing one that defaults to "",
            // clears the saved login info once and then writes the marker.
            String lastLoginInfoVersion = PreferenceUtil.getString("sp_key_login_info_version", "");
            if (!lastLoginInfoVersion.equals("1")) {
                DataManager.getInstance().clearLoginInfo();
                PreferenceUtil.putString("sp_key_login_info_version", "1");
            }

            firstLaunch = false;
        }

        // exitapp is always in the filter; the logout and clear actions depend on the two
        // overridable flags.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvolin.youshop.action.exitapp");
        if (isLogoutExitEnabled()) {
            intentFilter.addAction("com.fenvolin.youshop.action.logoutexit");
        }
        if (isClearActivityEnabled()) {
            intentFilter.addAction("com.fenvolin.youshop.action.clearActivity");
        }
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(exitReceiver, intentFilter);

        // Read again on each creation, so every screen sees the key saved at that moment.
        userKey = PreferenceUtil.getString("sp_key_weidian_user_key", null);

    }

    public void initView() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }

        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(exitReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item finishes the screen. True is returned for every item, so no
        // menu selection passes on to other handlers.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();

                break;
            default:
        }

        return true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onResume() {
        resumed = true;
        // Updated on every resume so that showExitDialog can tell which screen is on top.
        currentActivityName = getClass().getName();
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Opens an analytics session that onEndSession in onStop closes.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    protected void onStop() {

        // Open loading dialogs are dismissed before the screen stops, so they do not stay attached
        // to a hidden window.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }

        if (shareLoading != null && shareLoading.isShowing()) {
            shareLoading.dismiss();
        }

        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    /**
     * Both views must already be assigned by a subclass, or these calls throw
     * NullPointerException.
     */
    public void showEmptyView() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showContentView() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }


    /**
     * 设置静态的文本
     */
    protected void setStaticTexts() {
        // The catch covers layouts that lack these ids: findViewById then returns null, setText
        // throws, and the error is only printed.
        try {
            ((TextView) findViewById(R.id.tv_button_retry)).setText(AppUtil.getString2(R.string.empty_view_retry));
            ((TextView) findViewById(R.id.tv_tips_empty)).setText(AppUtil.getString2(R.string.empty_view_tip));
            ((TextView) findViewById(R.id.tv_title)).setText(AppUtil.getString2(R.string.reset_password_button));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The screen closes only when there is no panel or the panel is not visible; otherwise
            // the click is ignored. Any open loading dialog is dismissed before finishing.
            if (panelLayout == null || panelLayout.getVisibility() != View.VISIBLE) {

                if (loadingView != null && loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                finish();

            }
        }
    };

}
