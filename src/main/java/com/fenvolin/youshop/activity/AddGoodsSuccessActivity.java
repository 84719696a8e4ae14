/*
 * Runs the screen shown after a goods item has been added: it reads the item's details from the
 * launching intent, lists share channels under a header with two navigation buttons, and passes
 * share choices to GoodShareManager. The Instagram and LINE channels first open a mask that asks
 * whether to share text or an image, and shareType carries that channel from showMask to
 * shareText, shareImage or hideMaskButtons. Any other channel is shared at once in mode 0. A
 * Facebook UiLifecycleHelper gets every lifecycle and activity-result callback so Facebook share
 * dialogs can complete.
 */
package com.fenvolin.youshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.ShareGridAdapter;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.share.GoodShareManager;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.ShareLoading;

public class AddGoodsSuccessActivity extends BaseActivity implements
        DialogInterface.OnCancelListener, OnClickListener {

    @InjectView(R.id.goods_grid)
    ListView listView;
    /**
     * Its click listener is this activity, and each channel view's tag must be an Integer id that
     * onClick reads.
     */
    ShareGridAdapter shareAdapter;
    private View headerView;

    /**
     * Created in onCreate and forwarded onPause, onResume, onDestroy and onActivityResult, so it
     * must exist before any of these run.
     */
    public UiLifecycleHelper uiHelper;

    @InjectView(R.id.toolbar_actionbar)
    Toolbar actionBar;
    @InjectView(R.id.title_name)
    TextView titleView;
    @InjectView(R.id.mask)
    LinearLayout maskLayout;
    @InjectView(R.id.share_title)
    TextView shareTitle;

    // 1001: Instagram, 1002: LINE, 0: none
    private int shareType;

    /**
     * Created at the end of onCreate and given a fresh Goods on each onResume, so it always holds
     * the item from the intent before any share click.
     */
    private GoodShareManager shareManager;

    /**
     * These six values come from the intent extras in onCreate; five of them build the shared
     * Goods, and itemId also opens the detail screen.
     */
    String itemId;
    String url;
    String firstImage;
    String imageFile;
    String goodsName;
    String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_add_success);

        // Must follow setContentView so the ids exist, and must precede setSupportActionBar, which
        // needs the injected toolbar.
        ButterKnife.inject(this);
        setSupportActionBar(actionBar);
        // The built-in title is blanked so the centred titleView is the only visible title.
        getSupportActionBar().setTitle("");
        // The cast relies on titleView sitting directly inside the Toolbar; another parent gives a
        // different LayoutParams type and throws.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) titleView
                .getLayoutParams();
        params.gravity = Gravity.CENTER;
        titleView.setLayoutParams(params);
        titleView.setText(R.string.add_goods_success);

        shareType = 0;
        shareAdapter = new ShareGridAdapter(this);
        shareAdapter.setClickListener(this);

        headerView = getLayoutInflater().inflate(
                R.layout.goods_add_success_header, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(shareAdapter);

        uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {

            @Override
            public void call(Session session, SessionState state,
                             Exception exception) {
            }
        });
        uiHelper.onCreate(null);

        // Sets the static flag on ShopActivity so that screen reloads its goods list and shows the
        // new item.
        ShopActivity.needReloadGoods = true;

        // The launching intent must carry extras or this dereference fails; an absent key just
        // leaves its field null.
        Bundle data = getIntent().getExtras();
        itemId = data.getString("item_id");
        url = data.getString("url");
        firstImage = data.getString("first_img");
        imageFile = data.getString("image_file");
        goodsName = data.getString("goods_name");
        price = data.getString("price");

        headerView.findViewById(R.id.btn_add_more).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoggerFactory.logEvent(R.string.eventIdCopyGoodsEntryClicked);
                        Intent intent = new Intent(getApplicationContext(),
                                AddGoodsActivity.class);
                        startActivity(intent);
                        // Finishing here replaces this screen with the add screen, so Back does
                        // not return to it.
                        finish();
                    }
                });
        headerView.findViewById(R.id.btn_check_my_goods).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LoggerFactory.logEvent(R.string.eventIdCopyCheckMyGoodsClicked);
                        Intent intent = new Intent(AddGoodsSuccessActivity.this,
                                GoodInfoActivity.class);
                        intent.putExtra("itemId", itemId);
                        // Besides itemId, the detail screen gets the current user from DataManager
                        // as seller and skuType "0".
                        intent.putExtra("sellerId", DataManager.getInstance().getWeidianUser());
                        intent.putExtra("skuType", "0");
                        startActivity(intent);
                    }
                });

        // The send callback below dismisses this loader only when it exists and is showing, so a
        // completed send with no visible loader does nothing.
        shareLoading = new ShareLoading(this, 0);
        shareManager = new GoodShareManager(this, uiHelper,
                new FacebookShare.SendCallback() {

                    @Override
                    public void onSendComplete() {
                        if (shareLoading != null && shareLoading.isShowing()) {
                            shareLoading.dismiss();
                        }
                    }
                });
        shareManager.setMode(101);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.copy_add_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        uiHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_continue_share:
                finish();
                break;
            default:
                break;
        }
        // Every item is reported as handled, including unknown ids; only action_continue_share
        // closes the screen.
        return true;
    }

    @Override
    public void onCancel(DialogInterface arg0) {

    }

    @Override
    protected void onPause() {
        uiHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        uiHelper.onResume();
        AppEventsLogger.activateApp(this);
        super.onResume();
        // The Goods is rebuilt from the stored extras on every resume rather than once, so the
        // manager always holds this item.
        Goods good = new Goods();
        good.setItemName(goodsName);
        good.setH5url(url);
        good.setSrc_img(firstImage);
        good.setItemID(itemId);
        good.setPrice(price);
        shareManager.setGoods(good);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the Facebook helper so a pending share dialog can finish; both
        // callbacks only log.
        uiHelper.onActivityResult(requestCode, resultCode, data,
                new FacebookDialog.Callback() {
                    @Override
                    public void onError(FacebookDialog.PendingCall pendingCall,
                                        Exception error, Bundle data) {
                        Log.e("Activity",
                                String.format("Error: %s", error.toString()));
                    }

                    @Override
                    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                        Log.i("Activity", "Success!");
                    }
                });


    }

    /**
     * Non-positive types are ignored. A positive type is stored and the mask shown; for example
     * 1002 fills sh_share_to with the LINE label, while an unlisted positive type shows the mask
     * with an empty title.
     */
    void showMask(int type) {
        if (type > 0) {
            shareType = type;
            maskLayout.setVisibility(View.VISIBLE);
            String text = "";
            switch (shareType) {
                case 1001:
                    text = getString(R.string.sh_share_to, getString(R.string.instagram_share));
                    break;
                case 1002:
                    text = getString(R.string.sh_share_to, getString(R.string.line_share));
                    break;
                default:
                    break;
            }

            shareTitle.setText(text);
        }
    }

    /**
     * Hides the mask, shares in mode 0 for the stored channel, then clears shareType; with
     * shareType 0 nothing is sent.
     */
    void shareText() {
        maskLayout.setVisibility(View.GONE);
        switch (shareType) {
            case 1001:
                shareManager.handleMenuItem(R.id.menu_share_instagram, 0);
                break;
            case 1002:
                shareManager.handleMenuItem(R.id.menu_share_line, 0);
                break;
            default:
                break;
        }
        shareType = 0;
    }

    /**
     * Same as shareText but with mode 1; hideMaskButtons then hides the mask again and clears
     * shareType.
     */
    void shareImage() {
        maskLayout.setVisibility(View.GONE);
        switch (shareType) {
            case 1001:
                shareManager.handleMenuItem(R.id.menu_share_instagram, 1);
                break;
            case 1002:
                shareManager.handleMenuItem(R.id.menu_share_line, 1);
                break;
            default:
                break;
        }
        hideMaskButtons();
    }

    void hideMaskButtons() {
        maskLayout.setVisibility(View.GONE);
        shareType = 0;
    }

    /**
     * The mask-background tap lands here; the empty body leaves the mask shown and shareType
     * unchanged.
     */
    void showExitDialog() {
    }

    /**
     * The cast needs an Integer tag; a null or other tag throws. For example, a tag equal to
     * menu_share_line opens the mask with type 1002, while any other unlisted tag goes straight to
     * handleMenuItem with mode 0.
     */
    @Override
    public void onClick(View v) {
        //用来区分各个分享渠道
        int tag = (Integer) v.getTag();
        Timber.log("Share id " + tag);
        if (tag == R.id.menu_share_instagram) {
            showMask(1001);
        } else if (tag == R.id.menu_share_line) {
            showMask(1002);
        } else {
            shareManager.handleMenuItem(tag, 0);
        }

    }
}
