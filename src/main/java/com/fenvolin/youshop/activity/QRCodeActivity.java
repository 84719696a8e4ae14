/*
 * Shows one shop's QR code, name, link and logo, taken from the ShopInfo passed in the intent, and
 * lets the user share the QR image. onCreate binds the toolbar, creates the Facebook
 * UiLifecycleHelper that every lifecycle callback below forwards to, and starts an asynchronous QR
 * image download. The download callback stores the bitmap in qrBitmap and enables the share menu
 * item. Choosing share hands qrBitmap and shopInfo to the share dialog. A send callback dismisses
 * the shareLoading view when a send finishes.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.QrcodeShareDialog;
import com.fenvolin.youshop.view.ShareLoading;

public class QRCodeActivity extends BaseActivity {
    // bound in QRCodeActivity$$ViewInjector
    Toolbar toolbar;

    private QrcodeShareDialog shareDialog;
    Bitmap qrBitmap;
    ImageView qrImageView;
    private ShopInfo shopInfo = null;
    MenuItem shareMenuItem;

    public UiLifecycleHelper uiLifecycleHelper;
    private String qrCodeUrl;

    /**
     * Opens the share dialog only if it exists and is not already open, so a repeated tap does not
     * reset a dialog in use; qrBitmap is still null if the download has not finished.
     */
    void showExitDialog(){
        if(shareDialog!=null){
            if(  !shareDialog.isShowing()){
                shareDialog.shareBitmap(qrBitmap);
                shareDialog.bindShopInfo(shopInfo);
                shareDialog.show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result lets the helper settle a pending Facebook dialog call; both
        // outcomes are only logged.
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.e("Activity", String.format("Error: %s", error.toString()));
            }

            @SuppressWarnings("unused")
            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Log.i("Activity", "Success!");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        ButterKnife.inject(this);


        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getSupportActionBar().setTitle(R.string.qrcode_title);

        Session.StatusCallback callback = new Session.StatusCallback() {
            public void call(Session session, SessionState state, Exception exception) {
                Timber.log("facebook callback");
            }
        };
        uiLifecycleHelper = new UiLifecycleHelper(this, callback);
        uiLifecycleHelper.onCreate(savedInstanceState);

        // sendCallback below dismisses this view, so it must exist before the share dialog is
        // built.
        shareLoading = new ShareLoading(this, 0);

        FacebookShare.SendCallback sendCallback = new FacebookShare.SendCallback() {
            @Override
            public void onSendComplete() {
                if(shareLoading!=null&&shareLoading.isShowing()){
                    shareLoading.dismiss();
                }
            }
        };

        // The "shopInfo" extra is required: without it the next line throws a
        // NullPointerException.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        qrCodeUrl = shopInfo.getQrcode();
        Timber.log("qrcode "+qrCodeUrl);
        setStaticTexts();

        String shopUrl = shopInfo.getShopURL();
        TextView shopLink = (TextView) findViewById(R.id.status_page_shop_link);
        // linking url
        shopLink.setText(shopUrl);

        String shopName = shopInfo.getShopName();
        TextView shopTextView = (TextView) findViewById(R.id.qr_code_shop_name);
        shopTextView.setText(shopName);


        String logoUrl = shopInfo.getLogo();
        ImageView shopLogo = (ImageView) findViewById(R.id.qr_code_shop_logo);
        //load bitmap
        if (logoUrl != null){
            ImgDownloadHelper.display("babysnap",logoUrl,shopLogo);
        }

        qrImageView = (ImageView) findViewById(R.id.qr_code_image);

        // shareMenuItem is set only once onCreateOptionsMenu has run, so before that the null
        // checks skip these calls.
        if (shareMenuItem != null){
            shareMenuItem.setEnabled(false);
        }
        // Appending "?r=" plus the current millisecond time makes each request URL distinct, e.g.
        // ".../code.png?r=" followed by a new number on every visit.
        ImgDownloadHelper.downloadImage(this,"babydetail",qrCodeUrl+"?r="+System.currentTimeMillis(),new ImgDownloadHelper.ImgDownloadCompleted() {

            @Override
            public void onLoadFinished(String url, Bitmap bitmap, boolean fromCache) {
                // A null bitmap means the download failed, so the share item stays as it was and
                // qrBitmap stays null.
                if (bitmap!=null){
                    if (shareMenuItem != null ){
                        shareMenuItem.setEnabled(true);
                    }
                    qrBitmap = bitmap;
                    qrImageView.setImageBitmap(bitmap);
                }


            }
        });
        // The dialog gets the same helper and sendCallback, so sharing goes through this
        // activity's Facebook session and ends by dismissing shareLoading.
        shareDialog = new QrcodeShareDialog(this,R.style.Theme_black_Dialog,this,uiLifecycleHelper,sendCallback);


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);

        // Kept so the download callback can enable sharing once the QR bitmap is ready.
        shareMenuItem = menu.findItem(R.id.action_share);

        return true;
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down before the activity's own teardown.
        uiLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen, and share logs an event and then opens the dialog; every item,
        // known or not, is reported as handled.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                LoggerFactory.logEvent(R.string.um_share);

                this.showExitDialog();


                break;


        }
        return true;
    }

    @Override
    protected void onPause() {
        uiLifecycleHelper.onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        uiLifecycleHelper.onResume();
        // Reports the app as active to Facebook app events each time this screen resumes.
        AppEventsLogger.activateApp(QRCodeActivity.this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the helper save its session state alongside the activity's, for onCreate to
        // restore.
        uiLifecycleHelper.onSaveInstanceState(outState);
    }


}
