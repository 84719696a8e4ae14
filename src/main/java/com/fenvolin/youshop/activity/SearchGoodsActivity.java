/*
 * Keyword search over the current shop's goods, shown in a paged IOSListView with delete and share
 * actions. The search button sets keyword, and loadGoods sends a SearchGoodsRequest for page
 * adapterInfo.pageIndex. The reply arrives at onRequestSuccess or onRequestError under index 200,
 * which fill or reset the adapter and advance the page. Deleting goes through showDeleteDialog and
 * a DelGoodsRequest answered under index 3. Facebook sharing state lives in facebookHelper, to
 * which the lifecycle methods and onActivityResult forward.
 */
package com.fenvolin.youshop.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SearchGoodsRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.GoodOperateDialog;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.IOSListView.IOSListViewListener;
import com.fenvolin.youshop.view.ShareLoading;
import com.fenvolin.youshop.view.ShopOperateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchGoodsActivity extends BaseActivity implements AbsListView.OnScrollListener, IOSListView.IOSListViewListener {
    /**
     * When set, onResume reloads from page 0; loadGoods clears it only when it starts a page-0
     * load with a non-empty keyword.
     */
    public static boolean needRefresh = false;
    protected GoodOperateDialog operateDialog = null;
    protected ShopOperateDialog shopOperateDialog = null;
    /**
     * List position of the goods awaiting delete confirmation; set by showDeleteDialog and read
     * when the index 3 reply arrives.
     */
    protected int pendingPosition;
    protected AlertDialog confirmDialog;
    protected IOSListView listView;
    private TextView emptyView;
    protected EditText searchInput;
    public String keyword = "";
    protected TextView searchButton;
    protected TextView clearButton;
    SearchGoodsActivity$ListAdapterInfo adapterInfo;
    /**
     * True after a full page, which enables the load-more footer.
     */
    private boolean hasMore = false;
    /**
     * Sent as pagesize; a reply with fewer items marks the last page.
     */
    private int pageSize = 20;
    public UiLifecycleHelper facebookHelper;

    /**
     * Empty override: on this screen the call does nothing.
     */
    @Override
    public void showExitDialog() {

    }

    protected BaseActivity.GoodsListener goodsListener = new SearchGoodsActivity$7(this);

    /**
     * Only index 200 (search) changes the views. A failed first page swaps the content for the
     * error view, whose click retries; a failed later page keeps the list and shows a toast. Other
     * indexes only dismiss the loading view.
     */
    @Override
    protected void onRequestError(int index, ResponseError error) {
        super.onRequestError(index, error);
        loadingView.dismiss();
        if (index == 200) {
            if (adapterInfo.pageIndex == 0) {
                this.contentView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.Loading_Failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onRequestSuccess(int index, Object object) {
        super.onRequestSuccess(index, object);
        try {
            loadingView.dismiss();
            ResultModel result = (ResultModel) object;
            // On a successful delete, the row at pendingPosition is dropped and the shop info is
            // flagged for reload. If fewer than 10 rows remain, for example 9 after deleting from
            // 10, the list reloads from page 0 to refill.
            if (index == 3 && result.mStatusCode.equals("0")) {
                adapterInfo.adapter.removeGoods(pendingPosition);
                adapterInfo.adapter.notifyDataSetChanged();
                ShopActivity.needReloadShopInfo = true;
                if (adapterInfo.adapter.getCount() < 10) {
                    adapterInfo.pageIndex = 0;
                    loadGoods();
                }
            } else if (index == 200) {
                // A non-zero search status hides the content and shows the error view.
                if (!result.mStatusCode.equals("0")) {
                    this.contentView.setVisibility(View.GONE);
                    this.errorView.setVisibility(View.VISIBLE);
                } else {
                    this.contentView.setVisibility(View.VISIBLE);
                    this.errorView.setVisibility(View.GONE);
                    ArrayList<Goods> data = null;
                    if (result.mObj != null) {
                        data = (ArrayList<Goods>) result.mObj;
                    }
                    // A first page replaces the list; later pages are appended.
                    if (adapterInfo.pageIndex == 0) {
                        adapterInfo.adapter.clear();
                    }
                    // An empty first page shows the empty notice over a cleared list.
                    if (adapterInfo.pageIndex == 0 && (data == null || data.size() == 0)) {
                        adapterInfo.adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // A short page, such as 7 items with pageSize 20, ends paging and hides
                        // the footer. A full page of 20 keeps the footer and advances pageIndex,
                        // so the next onLoadMore asks for the following page.
                        if (data.size() < pageSize) {
                            hasMore = false;
                            listView.setFooterEnabled(hasMore);
                            adapterInfo.adapter.addItems(data);
                        } else {
                            hasMore = true;
                            listView.setFooterEnabled(true);
                            adapterInfo.adapter.addItems(data);
                            adapterInfo.pageIndex++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while a confirmation is already showing. Otherwise it records the position and
     * builds an OK/Cancel dialog whose OK sends the delete. It then closes the operate dialog if
     * open and shows the confirmation.
     */
    protected void showDeleteDialog(final Goods goods, int position) {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            pendingPosition = position;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(AppUtil.getString(R.string.Mobile_Sidebar_Delete_Goods));
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setPositiveButton(AppUtil.getString(R.string.Ok), new SearchGoodsActivity$8(this, goods));

                builder.setNegativeButton(AppUtil.getString(R.string.Cancel), new SearchGoodsActivity$9(this));
                confirmDialog = builder.create();
                if (operateDialog.isShowing()) {
                    operateDialog.dismiss();
                }
                if (!confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Called by IOSListView for its footer; it uses the pageIndex already advanced by the last
     * full page.
     */
    @Override
    public void onLoadMore() {
        loadGoods();
    }

    /**
     * Does nothing for an empty keyword. A page-0 load shows the loading view, hides the footer
     * until the reply decides, clears needRefresh and scrolls to the top. Every load sends
     * pagesize, pagenum, key and shopID, and the reply is routed under index 200.
     */
    public void loadGoods() {
        if (!TextUtils.isEmpty(keyword)) {
            if (adapterInfo.pageIndex == 0) {
                loadingView.show();
                hasMore = false;
                listView.setFooterEnabled(hasMore);
                needRefresh = false;
                listView.setSelection(0);
            }
            Message msg = requestHandler.obtainMessage(200);
            Map<String, String> params = new HashMap<String, String>();
            params.put("pagesize", pageSize + "");
            params.put("pagenum", adapterInfo.pageIndex + "");
            params.put("key", keyword + "");
            params.put("shopID", DataManager.getInstance().getShopId() + "");
            new SearchGoodsRequest(AppUtil.getAppContext(), params, msg).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also handed to facebookHelper, so pending Facebook dialogs finish through
        // SearchGoodsActivity$10.
        facebookHelper.onActivityResult(requestCode, resultCode, data, new SearchGoodsActivity$10(this));
    }

    /**
     * Order matters here. facebookHelper and shareLoading must exist before GoodOperateDialog,
     * which receives them. The adapter and listView must be set before the search widgets whose
     * listeners call loadGoods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_panel);
        setStaticTexts();
        findViewById(R.id.header).setVisibility(View.GONE);
        findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        contentView = (View) findViewById(R.id.content);
        loadingView = new DefLoading(SearchGoodsActivity.this, 0);

        SearchGoodsActivity$1 sessionCallback = new SearchGoodsActivity$1(this);
        facebookHelper = new UiLifecycleHelper(this, sessionCallback);
        facebookHelper.onCreate(null);

        shareLoading = new ShareLoading(SearchGoodsActivity.this, 0);
        SearchGoodsActivity$2 sendCallback = new SearchGoodsActivity$2(this);

        operateDialog = new GoodOperateDialog(this, R.style.operation_dialog, this, facebookHelper, sendCallback);
        operateDialog.setGoodsListener(goodsListener);

        adapterInfo = new SearchGoodsActivity$ListAdapterInfo(this);
        adapterInfo.adapter.setListener(goodsListener);
        listView = (IOSListView) findViewById(R.id.list_view);
        // set listview adapter
        listView.setAdapter(adapterInfo.adapter);
        listView.setListener(this);
        listView.setOnScrollListener(this);
        listView.setHeaderVisible(false);
        listView.setFooterEnabled(hasMore);
        emptyView = (TextView) findViewById(R.id.empty_textview);
        emptyView.setText(AppUtil.getString(R.string.Notice_May_Be_Out_Of_Sale));
        clearButton = (TextView) findViewById(R.id.clear_keyword);
        clearButton.setOnClickListener(new SearchGoodsActivity$3(this));

        searchButton = (TextView) findViewById(R.id.goods_search_submit);
        searchButton.setOnClickListener(new SearchGoodsActivity$4(this));
        // Stays unclickable until the text watcher sees text.
        searchButton.setClickable(false);
        searchInput = (EditText) findViewById(R.id.goods_search_keyword);
        searchInput.setHint(AppUtil.getString(R.string.Search_Keyword_Hint));
        searchInput.addTextChangedListener(new SearchGoodsActivity$5(this));
        errorView = (View) findViewById(R.id.error_view);

        TextView errorHintView = (TextView) errorView.findViewById(R.id.error_textview);
        errorHintView.setText(AppUtil.getString(R.string.Loading_Failed));
        errorView.setVisibility(View.GONE);
        // A tap on the error view retries page 0.
        errorView.setOnClickListener(new SearchGoodsActivity$6(this));
    }

    /**
     * Each lifecycle step here is forwarded to facebookHelper before the superclass call.
     */
    @Override
    protected void onDestroy() {
        facebookHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        facebookHelper.onPause();
        super.onPause();
    }

    /**
     * Also activates Facebook app event logging, and reloads page 0 when needRefresh was set.
     */
    @Override
    protected void onResume() {
        facebookHelper.onResume();
        AppEventsLogger.activateApp(this);
        super.onResume();
        if (SearchGoodsActivity.needRefresh) {
            adapterInfo.pageIndex = 0;
            loadGoods();
        }
    }

    /**
     * Runs early in onCreate, before searchButton is assigned, so it looks up the submit view
     * itself.
     */
    @Override
    protected void setStaticTexts() {
        TextView searchText = (TextView) findViewById(R.id.goods_search_submit);
        searchText.setText(AppUtil.getString(R.string.Search));
        super.setStaticTexts();
    }
}
