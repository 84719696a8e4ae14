/*
 * Shows the user's shop header and a paged goods list filtered by four tabs, and lets the user
 * preview, edit, copy and share the shop and add or delete goods. Each server call carries a
 * Message from requestHandler whose what value tags the reply: 1 for shop info, 3 for a delete and
 * 1000 plus sortMode for a goods page. Replies arrive in onRequestSuccess or onRequestError keyed
 * by that value. Paging state lives in listAdapterInfo.pageNum, hasMore and sortMode, which tab
 * clicks and reloads reset before calling loadGoods. onResume uses the static reload flags and
 * forceRefresh to decide what to reload.
 */
package com.fenvolin.youshop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.GoodsItemAdapter;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.DelGoodsRequest;
import com.fenvolin.youshop.request.GetShopGoodsRequest;
import com.fenvolin.youshop.request.GetShopInfoRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.GoodOperateDialog;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.ShareLoading;
import com.fenvolin.youshop.view.ShopCopyDialog;
import com.fenvolin.youshop.view.ShopOperateDialog;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the list's scroll listener so it can pin the tab bar. It is also the IOSListView
 * listener, so a load-more event fetches the next page.
 */
@SuppressLint("NewApi")
public class ShopActivity extends BaseActivity implements
        AbsListView.OnScrollListener, IOSListView.IOSListViewListener {

    public static int REQUEST_CODE_EDIT_SHOP = 10000;
    
    public static int REQUEST_CODE_OTHER = 10001;

    CircularProgressBar progressBar;
    
    Toolbar toolbar;

    /**
     * Each sort code is sent as the "orderby" parameter and is also added to 1000 to form the
     * goods request id, so every code needs a distinct value. The pairs 3/4 and 5/6 are what
     * repeated taps on the on-shelf and sold-out tabs switch between.
     */
    protected static int SORT_DEFAULT = 1;

    protected static int SORT_NEWEST = 2;

    protected static int SORT_ON_SHELF = 3;

    protected static int SORT_ON_SHELF_DESC = 4;

    protected static int SORT_SOLD_OUT = 5;

    protected static int SORT_SOLD_OUT_DESC = 6;

    /**
     * Created in onCreate and passed to both operate dialogs. The lifecycle callbacks below and
     * onActivityResult all forward to it.
     */
    public UiLifecycleHelper uiLifecycleHelper;

    protected GoodOperateDialog goodOperateDialog = null;

    protected ShopOperateDialog shopOperateDialog = null;

    protected IOSListView goodsListView;

    /**
     * True only after a page comes back with the full pageSize items. It is always passed to
     * setFooterEnabled along with any change.
     */
    private boolean hasMore = false;

    /**
     * Pairs the goods adapter with pageNum, the index of the next page to request. When pageNum is
     * 0, the next goods reply replaces the list instead of appending to it.
     */
    public static class ListAdapterInfo {

        final ShopActivity activity;

        public GoodsItemAdapter adapter;

        public int pageNum;

        public ListAdapterInfo(ShopActivity mShopActivity) {
            this.activity = mShopActivity;
            adapter = new GoodsItemAdapter(activity);
            this.pageNum = 0;
        }

    }

    protected LinearLayout headerView;

    protected TextView headerTabAll;

    protected TextView headerTabOnShelf;

    protected TextView headerTabSoldOut;

    protected TextView headerTabOffShelf;

    protected TextView tabAll;

    protected TextView tabOnShelf;

    protected TextView tabSoldOut;

    protected TextView tabOffShelf;

    protected ShopActivity.ListAdapterInfo listAdapterInfo;

    // 分页参数: 默认值20
    private int pageSize = 20;

    TextView emptyView;

    protected MaterialDialog deleteDialog;

    /**
     * Adapter position of the item whose delete is pending. It is set when the delete dialog opens
     * and read when the id-3 reply arrives, so opening a second delete before that reply
     * overwrites it.
     */
    protected int operateGoodsPosition;

    /**
     * headerSticky and headerHeight are written by onScroll and read after a first-page goods
     * reply to restore the scroll position under the pinned bar.
     */
    private boolean headerSticky = false;

    private int headerHeight = 0;

    /**
     * Last window y of the error_logo layout seen by onScroll. When the value is unchanged,
     * onScroll skips the tab-bar checks.
     */
    private int lastScrollY = 0;

    protected int sortMode;

    /**
     * Must run after goodsListView is set, because it ends by adding the header to that list.
     */
    private void initHeaderViews() {
        this.headerView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.mygoods_list_header, null);

        this.headerTabAll = (TextView) headerView.findViewById(R.id.tab_all);
        this.headerTabOnShelf = (TextView) headerView
                .findViewById(R.id.tab_onshelf);
        this.headerTabSoldOut = (TextView) headerView
                .findViewById(R.id.tab_out_of_stock);
        this.headerTabOffShelf = (TextView) headerView
                .findViewById(R.id.tab_off_shelf);

        // The header was inflated with no parent and is not yet in the list, so these four lookups
        // resolve to the pinned copy of the tabs in the activity layout.
        this.tabAll = (TextView) findViewById(R.id.tab_all);
        this.tabOnShelf = (TextView) findViewById(R.id.tab_onshelf);
        this.tabSoldOut = (TextView) findViewById(R.id.tab_out_of_stock);
        this.tabOffShelf = (TextView) findViewById(R.id.tab_off_shelf);

        // Every tab is styled in both rows so the pinned bar and the header always match. The All
        // tab starts highlighted to match SORT_DEFAULT, which onCreate sets.
        this.resetTabStyles();
        this.headerTabAll.setTextColor(getResources().getColor(
                R.color.global_text_color_orange));
        this.tabAll.setTextColor(getResources().getColor(
                R.color.global_text_color_orange));

        // Each tab listener hides the empty view, restyles both tab rows, sets sortMode and
        // restarts at page 0. A reply still pending for the previous tab is later dropped in
        // onRequestSuccess, because its id no longer matches sortMode.
        View.OnClickListener allGoodsOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerFactory.logEvent(R.string.event_shopActivity_all);
                emptyView.setVisibility(View.GONE);
                emptyView.setText(R.string.goodlist_empty_tips);
                ShopActivity.this.resetTabStyles();
                ShopActivity.this.headerTabAll
                        .setTextColor(getResources().getColor(
                                R.color.global_text_color_orange));
                ShopActivity.this.tabAll.setTextColor(getResources().getColor(
                        R.color.global_text_color_orange));
                ShopActivity.this.sortMode = SORT_DEFAULT;
                ShopActivity.this.listAdapterInfo.pageNum = 0;
                ShopActivity.this.loadGoods();
            }
        };

        this.headerTabAll.setOnClickListener(allGoodsOnClickListener);
        this.tabAll.setOnClickListener(allGoodsOnClickListener);

        View.OnClickListener onShelfOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerFactory.logEvent(R.string.event_shopActivity_onShelf);
                emptyView.setVisibility(View.GONE);
                emptyView.setText(R.string.goodlist_empty_tips);
                ShopActivity.this.resetTabStyles();
                ShopActivity.this.headerTabOnShelf
                        .setTextColor(getResources().getColor(
                                R.color.global_text_color_orange));
                ShopActivity.this.tabOnShelf.setTextColor(getResources()
                        .getColor(R.color.global_text_color_orange));
                // A repeated tap flips to the descending code, and a tap from any other mode picks
                // ascending. Example: 1, tap gives 3, tap gives 4, tap gives 3 again.
                if (ShopActivity.this.sortMode == SORT_ON_SHELF) {
                    ShopActivity.this.sortMode = SORT_ON_SHELF_DESC;
                    ShopActivity.this.headerTabOnShelf
                            .setBackgroundResource(R.drawable.listtab_dec);
                    ShopActivity.this.tabOnShelf
                            .setBackgroundResource(R.drawable.listtab_dec);
                } else {
                    ShopActivity.this.sortMode = SORT_ON_SHELF;
                    ShopActivity.this.headerTabOnShelf
                            .setBackgroundResource(R.drawable.listtab_asc);
                    ShopActivity.this.tabOnShelf
                            .setBackgroundResource(R.drawable.listtab_asc);
                }
                ShopActivity.this.listAdapterInfo.pageNum = 0;
                ShopActivity.this.loadGoods();
            }
        };

        this.headerTabOnShelf.setOnClickListener(onShelfOnClickListener);
        this.tabOnShelf.setOnClickListener(onShelfOnClickListener);

        View.OnClickListener soldOutOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerFactory.logEvent(R.string.event_shopActivity_soldOut);
                emptyView.setVisibility(View.GONE);
                emptyView.setText(R.string.goodlist_empty_tips);
                ShopActivity.this.resetTabStyles();
                ShopActivity.this.headerTabSoldOut
                        .setTextColor(getResources().getColor(
                                R.color.global_text_color_orange));
                ShopActivity.this.tabSoldOut.setTextColor(getResources()
                        .getColor(R.color.global_text_color_orange));
                // Same toggle as the on-shelf tab, switching between SORT_SOLD_OUT and
                // SORT_SOLD_OUT_DESC.
                if (ShopActivity.this.sortMode == SORT_SOLD_OUT) {
                    ShopActivity.this.sortMode = SORT_SOLD_OUT_DESC;
                    ShopActivity.this.headerTabSoldOut
                            .setBackgroundResource(R.drawable.listtab_dec);
                    ShopActivity.this.tabSoldOut
                            .setBackgroundResource(R.drawable.listtab_dec);
                } else {
                    ShopActivity.this.sortMode = SORT_SOLD_OUT;
                    ShopActivity.this.headerTabSoldOut
                            .setBackgroundResource(R.drawable.listtab_asc);
                    ShopActivity.this.tabSoldOut
                            .setBackgroundResource(R.drawable.listtab_asc);
                }
                ShopActivity.this.listAdapterInfo.pageNum = 0;
                ShopActivity.this.loadGoods();
            }
        };

        this.headerTabSoldOut.setOnClickListener(soldOutOnClickListener);
        this.tabSoldOut.setOnClickListener(soldOutOnClickListener);

        View.OnClickListener offShelfOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerFactory.logEvent(R.string.event_shopActivity_offShelf);
                emptyView.setVisibility(View.GONE);
                emptyView.setText(R.string.goodlist_empty_tips_offshelf);
                ShopActivity.this.resetTabStyles();
                ShopActivity.this.headerTabOffShelf
                        .setTextColor(getResources().getColor(
                                R.color.global_text_color_orange));
                ShopActivity.this.tabOffShelf.setTextColor(getResources()
                        .getColor(R.color.global_text_color_orange));
                // The off-shelf tab requests sort code 2 and has no direction toggle.
                // resetTabStyles has already restored its plain background.
                ShopActivity.this.sortMode = SORT_NEWEST;
                ShopActivity.this.listAdapterInfo.pageNum = 0;
                ShopActivity.this.loadGoods();
            }
        };

        this.headerTabOffShelf.setOnClickListener(offShelfOnClickListener);
        this.tabOffShelf.setOnClickListener(offShelfOnClickListener);

        // The header holds the shop name, URL and logo views, which the id-1 reply fills.
        this.goodsListView.addHeaderView(this.headerView);

    }

    /**
     * Requests page listAdapterInfo.pageNum of the current sortMode with pageSize items, and the
     * reply returns with id 1000 + sortMode (e.g. 1003 for on-shelf). A page-0 load shows the
     * spinner, disables the footer, scrolls to the top and clears the static needReloadShopInfo
     * flag.
     */
    final void loadGoods() {
        if (this.listAdapterInfo.pageNum == 0) {
            progressBar.setVisibility(View.VISIBLE);
            hasMore = false;
            goodsListView.setFooterEnabled(hasMore);
            needReloadShopInfo = false;
            goodsListView.setSelection(0);
        }
        Message requestMsg = requestHandler
                .obtainMessage(1000 + this.sortMode);
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pageNum", "" + this.listAdapterInfo.pageNum);
        reqParams.put("pageSize", "" + pageSize);
        reqParams.put("orderby", "" + sortMode);
        GetShopGoodsRequest getShopGoodsRequest = new GetShopGoodsRequest(
                AppUtil.getAppContext(), reqParams, requestMsg);
        getShopGoodsRequest.execute();
    }

    String paymentInfo;

    /**
     * Shared by the adapter and goodOperateDialog. Selecting an item opens the operate dialog, and
     * a change event opens the delete confirmation. Selection is ignored while either dialog is
     * showing, so dialogs never stack.
     */
    protected GoodsListener goodsListener = new GoodsListener() {

        @Override
        public void onGoodsSelected(Goods goods, int position) {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                return;
            }
            if (goodOperateDialog.isShowing())
                return;
            // show dialog
            goodOperateDialog.setGoods(goods);
            goodOperateDialog.show();
        }

        @Override
        public void onGoodsChanged(Goods goods, int position) {
            showDeleteDialog(goods, position);
        }

    };

    /**
     * Delete failures (id 3) and shop-info failures (id 1) only hide the spinner. Goods failures
     * also clear forceRefresh. On the first page they replace the content with the tappable error
     * view; on later pages the list stays and a toast is shown.
     */
    @Override
    protected void onRequestError(int reqId,ResponseError error) {
        super.onRequestError(reqId,error);
        progressBar.setVisibility(View.GONE);
        if (reqId != 3) {
            if (reqId > 1000) {
                forceRefresh = false;
                if (listAdapterInfo.pageNum == 0) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.server_unavailable),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Dispatches on the request id. Any exception inside, such as a failed cast of respData, is
     * printed and swallowed, and in that case super.onRequestSuccess is not reached.
     */
    @Override
    protected void onRequestSuccess(int reqId, Object respData) {
        try {
            progressBar.setVisibility(View.GONE);
            ResultModel result = (ResultModel) respData;
            if (reqId == 1) {
                // 刷新店铺信息
                shopInfo = (ShopInfo) result.mObj;
                // Fills the header views and stores name, logo, payment info and social switch
                // states in preferences. The public static fields at the end of the class take the
                // remaining values.
                String shopName = shopInfo.getShopName();
                TextView nameTextView = (TextView) headerView
                        .findViewById(R.id.shop_name);
                nameTextView.setText(shopName);
                TextView shopurlTextView = (TextView) headerView
                        .findViewById(R.id.shop_url);
                shopurlTextView.setText(shopInfo.getShopURL());
                ImageView shopLogoImage = (ImageView) headerView
                        .findViewById(R.id.shop_logo);
                ImgDownloadHelper.display("babysnap", shopInfo.getLogo(),
                        shopLogoImage);
                PreferenceUtil.putString("sp_key_shop_img_url",
                        shopInfo.getLogo());
                PreferenceUtil.putString("sp_key_shop_name",
                        shopName);
                // onResume reads this preference back into paymentInfo on every resume.
                paymentInfo = shopInfo.getOffline_pay_info();
                PreferenceUtil.putString(
                        "sp_key_shop_payment_info", paymentInfo);
                hasOfflineInfo = shopInfo.getHas_offline_info();
                hasOnlineInfo = shopInfo.getHas_online_info();
                PreferenceUtil.putBoolean(
                        "sp_key_facebook_like_switch_state",
                        shopInfo.getIsShowFB());
                PreferenceUtil.putBoolean(
                        "sp_key_facebook_comments_switch_state",
                        shopInfo.getIsShowFBComment());
                PreferenceUtil.putBoolean(
                        "sp_key_twitter_follow_switch_state",
                        shopInfo.getIsShowTW());
                PreferenceUtil.putString(
                        "sp_key_twitter_like_state",
                        shopInfo.getTw_bind());
                PreferenceUtil.putString(
                        "sp_key_facebook_like_state",
                        shopInfo.getFb_bind());
                PreferenceUtil.putString(
                        "sp_key_twitter_user_name",
                        shopInfo.getTw_name());
                PreferenceUtil.putString(
                        "sp_key_facebook_user_name",
                        shopInfo.getFb_name());
                shopImgUrl = shopInfo.getShopImg();
                warrantFlag = shopInfo.getWarrant_flag();
                cashDelivery = shopInfo.getCash_delivery();
                rate = shopInfo.getRate();
            } else if (reqId == 3 && "0".equals(result.mStatusCode)) {
                // 删除商品成功
                listAdapterInfo.adapter.removeGoods(operateGoodsPosition);
                // A delete reply counts only when its status code is "0", and the removed item is
                // the one at operateGoodsPosition. Any other status leaves the list unchanged.
                listAdapterInfo.adapter.notifyDataSetChanged();
                // With fewer than 10 items left, the list reloads from page 0. Example: deleting
                // one of 10 leaves 9 and triggers a reload, while deleting one of 11 leaves 10 and
                // does not.
                if (listAdapterInfo.adapter.getCount() < 10) {
                    listAdapterInfo.pageNum = 0;
                    loadGoods();
                }
            } else if (reqId > 1000) {
                // Drops replies for a sort mode the user has left. Example: a tap on on-shelf
                // while the 1001 reply is pending sets sortMode to 3, and 1001 - 1000 = 1 does not
                // match. This early return also skips clearing forceRefresh and the super call.
                if ((reqId - 1000) != sortMode) {
                    return;
                }
                // A non-zero status shows the error view on any page, hiding the whole list.
                if (!result.mStatusCode.equals("0")) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);

                    ArrayList<Goods> mGoods = null;
                    if (result.mObj != null) {
                        mGoods = (ArrayList<Goods>) result.mObj;
                    }
                    // Page 0 replaces the list, so old items are cleared before new ones are
                    // added.
                    if (listAdapterInfo.pageNum == 0) {
                        listAdapterInfo.adapter.clear();
                    }
                    // The empty view appears only when the first page is empty. An empty later
                    // page goes to the else branch, which just turns the footer off.
                    if ((listAdapterInfo.pageNum == 0)
                            && (mGoods == null || mGoods.size() == 0)) {
                        listAdapterInfo.adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // A short page ends paging and leaves pageNum as it is, while a full page
                        // of pageSize items advances pageNum for onLoadMore. Example: 20 items and
                        // then 7 items move pageNum from 0 to 1, and it stays at 1 with the footer
                        // off.
                        if (mGoods.size() < pageSize) {
                            hasMore = false;
                            goodsListView.setFooterEnabled(hasMore);
                            listAdapterInfo.adapter.addItems(mGoods);
                        } else {
                            hasMore = true;
                            goodsListView.setFooterEnabled(true);
                            listAdapterInfo.adapter.addItems(mGoods);
                            listAdapterInfo.pageNum++;
                        }

                        // After the increment, pageNum is still 0 only when the first page came
                        // back short. In that case, if the pinned bar was showing, list position 2
                        // is placed headerHeight - 2 pixels from the top. A forced refresh instead
                        // scrolls to the top.
                        if (listAdapterInfo.pageNum == 0 && !forceRefresh) {
                            if (headerSticky) {
                                goodsListView.setSelectionFromTop(2,
                                        headerHeight - 2);
                            }
                        } else if (forceRefresh) {
                            goodsListView.setSelection(0);
                        }
                    }
                }

            }
            // forceRefresh applies to a single reply; shop info replies leave it set.
            if (reqId != 1) {
                forceRefresh = false;
            }
            super.onRequestSuccess(reqId, respData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh confirmation on each call unless one is already showing, and stores position
     * for the delete reply. Confirming shows the spinner and sends DelGoodsRequest with status "2"
     * under id 3. The list changes only when that reply succeeds.
     */
    protected void showDeleteDialog(final Goods goods, final int position) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        operateGoodsPosition = position;

        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(AppUtil.getString2(R.string.confirm_to_delete_goods));
            builder.iconRes(android.R.drawable.ic_dialog_info);
            builder.positiveText(AppUtil.getString2(R.string.got_it));
            builder.negativeText(AppUtil.getString2(R.string.cancel));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    progressBar.setVisibility(View.VISIBLE);
                    String itemID = goods.getItemID();
                    Message requestMsg = requestHandler.obtainMessage(3);
                    Map<String, String> reqParams = new HashMap<String, String>();
                    reqParams.put("itemID", "" + itemID);
                    reqParams.put("status", "2");
                    DelGoodsRequest delGoodRequest = new DelGoodsRequest(
                            AppUtil.getAppContext(), reqParams, requestMsg);
                    delGoodRequest.execute();
                }

                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    materialDialog.cancel();
                }
            });
            deleteDialog = builder.build();
            // The operate dialog closes first, so only the confirmation is on screen.
            if (goodOperateDialog.isShowing()) {
                goodOperateDialog.dismiss();
            }
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showExitDialog() {
    }

    /**
     * Uses the pageNum that the last full page advanced, so it fetches the following page of the
     * same sortMode.
     */
    @Override
    public void onLoadMore() {
        loadGoods();
    }

    /**
     * This and the next three button actions do nothing until the id-1 reply has set shopInfo.
     */
    void openShopPage() {
        try {
            if (shopInfo != null) {
                Intent intent = new Intent(AppUtil.getAppContext(), WebViewActivity.class);
                intent.putExtra("url", shopInfo.getShopURL());
                intent.putExtra("title", AppUtil.getString2(R.string.menu_title_shop));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openEditShop() {
        try {
            if (shopInfo != null) {
                Intent intent = new Intent(AppUtil.getAppContext(),
                        EditShopActivity.class);
                intent.putExtra("shopInfo", shopInfo);
                // onActivityResult checks this request code and reloads shop info only on
                // RESULT_OK.
                startActivityForResult(intent, REQUEST_CODE_EDIT_SHOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showCopyDialog() {
        if (shopInfo != null)
            new ShopCopyDialog(this, R.style.dialog_no_title, shopInfo).show();
    }

    void showShopOperateDialog() {
        if (shopInfo != null) {
            PreferenceUtil.putBoolean(
                    "sp_key_show_my_shop_mask", false);
            shopOperateDialog.setShopInfo(shopInfo);
            shopOperateDialog.show();
        }
    }

    /**
     * Sends the user id, wduss and device id from DataManager. The reply arrives with id 1 and
     * sets shopInfo and the header.
     */
    public void loadShopInfo() {
        Message requestMsg = requestHandler.obtainMessage(1);
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("userID", DataManager.getInstance().getUserId());
        reqParams.put("wduss", DataManager.getInstance().getWduss());
        reqParams.put("device_id", DataManager.getInstance().getDeviceId());
        GetShopInfoRequest getShopRequest = new GetShopInfoRequest(
                AppUtil.getAppContext(), reqParams, requestMsg);
        getShopRequest.execute();
    }

    protected ShopInfo shopInfo;

    /**
     * Returns all eight tab views to gray text with their plain backgrounds, which also clears any
     * listtab_asc or listtab_dec background. Callers then highlight the chosen pair.
     */
    protected void resetTabStyles() {
        this.headerTabAll.setBackgroundResource(R.drawable.listtab_all);
        this.headerTabAll.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));
        this.headerTabOnShelf
                .setBackgroundResource(R.drawable.listtab_all_middle);
        this.headerTabOnShelf.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));
        this.headerTabSoldOut
                .setBackgroundResource(R.drawable.listtab_all_middle);
        this.headerTabSoldOut.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));
        this.headerTabOffShelf.setBackgroundResource(R.drawable.listtab_all);
        this.headerTabOffShelf.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));

        this.tabAll.setBackgroundResource(R.drawable.listtab_all);
        this.tabAll.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));
        this.tabOnShelf.setBackgroundResource(R.drawable.listtab_all_middle);
        this.tabOnShelf.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));
        this.tabSoldOut.setBackgroundResource(R.drawable.listtab_all_middle);
        this.tabSoldOut.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));
        this.tabOffShelf.setBackgroundResource(R.drawable.listtab_all);
        this.tabOffShelf.setTextColor(getResources().getColor(
                R.color.global_text_color_middle_gray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the Facebook helper so its pending dialog calls can
        // finish. Their errors and successes are only logged.
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data,
                new FacebookDialog.Callback() {
                    @Override
                    public void onError(
                            FacebookDialog.PendingCall pendingCall,
                            Exception error, Bundle data) {
                        Log.e("Activity",
                                String.format("Error: %s", error.toString()));
                    }

                    @Override
                    public void onComplete(
                            FacebookDialog.PendingCall pendingCall, Bundle data) {
                        Log.i("Activity", "Success!");
                    }
                });

        if (requestCode == REQUEST_CODE_EDIT_SHOP
                && resultCode == Activity.RESULT_OK) {
            this.loadShopInfo();
        }
    }

    /**
     * Call order matters here. uiLifecycleHelper is built before the dialogs that take it, and
     * goodsListView is found before initHeaderViews adds the header. ButterKnife.inject runs
     * before loadGoods, which uses progressBar, while loadShopInfo only sends a request and can
     * run earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.resetAppDirectory();
        setContentView(R.layout.activity_shop);
        setStaticTexts();

        // Clears the static flag so a value left over from an earlier instance cannot cause a
        // second goods load in the first onResume.
        needReloadGoods = false;

        Session.StatusCallback statusCallback = new Session.StatusCallback() {

            @Override
            public void call(Session session, SessionState state,
                             Exception exception) {
                Timber.log("facebook callback");
            }
        };
        this.uiLifecycleHelper = new UiLifecycleHelper(this, statusCallback);
        uiLifecycleHelper.onCreate(savedInstanceState);
        shareLoading = new ShareLoading(this, 0);
        // Closes the share loading dialog when a send completes, if it is still showing. Both
        // operate dialogs get this same callback.
        FacebookShare.SendCallback shareCallback = new FacebookShare.SendCallback() {

            @Override
            public void onSendComplete() {
                if (shareLoading != null && shareLoading.isShowing()) {
                    shareLoading.dismiss();
                }
            }
        };
        goodOperateDialog = new GoodOperateDialog(this, R.style.dialog_action,
                this, this.uiLifecycleHelper, shareCallback);
        goodOperateDialog.setGoodsListener(goodsListener);
        shopOperateDialog = new ShopOperateDialog(this, R.style.dialog_action,
                this, this.uiLifecycleHelper, shareCallback);
        this.contentView = findViewById(R.id.main_container);
        PreferenceUtil.putBoolean("sp_key_add_goods_success",
                false);
        goodsListView = (IOSListView) findViewById(R.id.myfavorite_goods_list);
        this.initHeaderViews();

        this.sortMode = SORT_DEFAULT;

        listAdapterInfo = new ShopActivity.ListAdapterInfo(this);
        listAdapterInfo.adapter.setListener(this.goodsListener);
        goodsListView.setAdapter(listAdapterInfo.adapter);
        goodsListView.setListener(this);
        goodsListView.setOnScrollListener(this);
        goodsListView.setHeaderVisible(false);
        goodsListView.setFooterEnabled(hasMore);
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText(AppUtil.getString2(R.string.goodlist_empty_tips));
        errorView = findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        TextView errorMessage = (TextView) errorView
                .findViewById(R.id.error_message);
        errorMessage.setText(AppUtil.getString2(R.string.server_unavailable));
        // Tapping the error view retries both requests. pageNum is not reset, so the goods retry
        // asks for the page that failed.
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                errorView.setVisibility(View.GONE);
                // 重新加载店铺信息
                loadShopInfo();
                loadGoods();
            }
        });
        this.loadShopInfo();
        ButterKnife.inject(this);
        this.loadGoods();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        getSupportActionBar().setTitle(R.string.myActivity_title);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shop, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        this.uiLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When AppUtil.checkOnlineInfo() is true, the add item opens the payment activity with
        // "add" instead of AddGoodsActivity. Every item, handled or not, is reported as consumed.
        switch (item.getItemId()) {
            case R.id.menu_item_add_goods:
                if (AppUtil.checkOnlineInfo()) {
                    AppUtil.startPaymentActivity(this, "add");
                } else {
                    PreferenceUtil.putBoolean(
                            "sp_key_show_my_shop_mask", false);
                    LoggerFactory.logEvent(R.string.event_shopActivity_addGoods);
                    Intent intent = new Intent(getApplicationContext(),
                            AddGoodsActivity.class);
                    intent.putExtra("from", "mylist");
                    startActivity(intent);
                }
                break;
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        this.uiLifecycleHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.uiLifecycleHelper.onResume();
        AppEventsLogger.activateApp(this);
        super.onResume();
        // needReloadGoods takes precedence. When both flags are set, only goods reload, and that
        // page-0 load clears needReloadShopInfo. The shop-info branch never clears its own flag;
        // its loadGoods call does.
        if (needReloadGoods) {
            forceRefresh = true;
            this.listAdapterInfo.pageNum = 0;
            loadGoods();
            needReloadGoods = false;
        } else if (needReloadShopInfo) {
            listAdapterInfo.pageNum = 0;
            forceRefresh = true;
            loadShopInfo();
            loadGoods();
        }
        paymentInfo = PreferenceUtil.getString3(
                "sp_key_shop_payment_info", "");

        // The "jump" extra is removed once used, so a launch intent carrying "add" opens
        // AddGoodsActivity only once.
        String jumpTo = getIntent().getStringExtra("jump");
        if (jumpTo != null && jumpTo.equals("add")) {
            getIntent().removeExtra("jump");
            LoggerFactory.logEvent(R.string.event_shopActivity_addGoods);
            Intent intent = new Intent(getApplicationContext(),
                    AddGoodsActivity.class);
            intent.putExtra("from", "mylist");
            startActivity(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.uiLifecycleHelper.onSaveInstanceState(outState);
    }

    /**
     * These flags are static, so they are shared by every instance and can be set without a
     * reference to this activity. onResume consumes them.
     */
    public static boolean needReloadGoods = false;

    public static boolean needReloadShopInfo = false;

    /**
     * on scroll
     */
    public void onScroll(AbsListView listView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Show the pinned tab bar once the header's tab bar scrolls past it
        int[] myListPosition = new int[2];
        // Both positions come from getLocationInWindow into one array, so y is copied out before
        // the second call overwrites it. The checks below run only when error_logo's y has changed
        // since the last call.
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.error_logo);
        mLayout.getLocationInWindow(myListPosition);
        int y = myListPosition[1];

        if (y != this.lastScrollY) {
            this.lastScrollY = y;

            LinearLayout listTabBar = (LinearLayout) findViewById(R.id.listtab_bar);
            listTabBar.getLocationInWindow(myListPosition);

            // The pinned bar is hidden while error_logo lies below it and one of the first two
            // list positions is visible. Otherwise the bar is shown and its height recorded for
            // restoring the scroll after a reload.
            if (y > myListPosition[1] && firstVisibleItem < 2) {
                listTabBar.setVisibility(View.INVISIBLE);
                this.headerSticky = false;
            } else {
                listTabBar.setVisibility(View.VISIBLE);
                this.headerSticky = true;
                this.headerHeight = listTabBar.getHeight();
            }
        }
    }

    /**
     * on scroll state changed
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Set by onResume reloads so the next goods reply scrolls to the top. Cleared after any
     * handled reply other than shop info, and on a goods error.
     */
    private boolean forceRefresh = false;

    /**
     * 支付信息 Payment Info
     */

    int hasOfflineInfo;

    int hasOnlineInfo;

    /**
     * These public statics are overwritten by each shop-info reply and hold the last values across
     * instances. Until the first reply they keep these defaults.
     */
    public static int warrantFlag = 1;

    public static int cashDelivery = 0;

    public static String rate = "0";

    public static String shopImgUrl = "";

    @Override
    protected void setStaticTexts() {
        super.setStaticTexts();
    }
    
}
