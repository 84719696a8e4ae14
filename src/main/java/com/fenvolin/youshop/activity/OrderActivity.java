/*
 * Paged order list with three tabs for order types 0, 1 and 2. loadOrders sends a GetOrderRequest
 * for the current orderBy and page, tagging the message with 10000 plus orderBy. onRequestSuccess
 * drops replies whose tag no longer matches the selected tab, clears the adapter on page 0,
 * appends the items and advances the page only after a full page. Tab clicks, the error view, the
 * list's load-more hook and onResume with needRefresh all lead to loadOrders, with page reset to 0
 * when the list must start over. A failure shows the error view on the first page and a toast on
 * later ones.
 */
package com.fenvolin.youshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.OrderItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetOrderRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.CallOperateDialog;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.IOSListView.IOSListViewListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class OrderActivity extends BaseActivity implements AbsListView.OnScrollListener,
        IOSListView.IOSListViewListener {

    /**
     * Bundles the adapter with the next page index. A page of 0 means the next reply replaces the
     * list rather than appending to it.
     */
    protected OrderActivity$ListAdapterInfo listAdapterInfo;

    protected IOSListView listView;
    Toolbar toolbar;
    CircularProgressBar progress;
    TextView openCount;

    private TextView emptyText;
    
    private CallOperateDialog callOperateDialog;

    @Override
    public void showExitDialog() {
    }

    @Override
    protected void onRequestError(int requestCode, ResponseError error) {
        super.onRequestError(requestCode, error);
        this.progress.setVisibility(View.GONE);
        // Only list requests, whose codes start at 10000, touch the list views. A failure on page
        // 0 swaps the whole content for the retry view, while a failure on a later page keeps the
        // loaded rows and only shows a toast.
        if (requestCode >= 10000) {
            if (this.listAdapterInfo.page == 0) {
                this.contentView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.VISIBLE);
            }
            else {
                Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.netcannotuse),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object result) {
        try {
            this.progress.setVisibility(View.GONE);
            ResultModel resultModel = (ResultModel) result;
            // Code 1 skips all list handling and goes straight to the base class.
            if (requestCode != 1) {
                // ignore responses for a tab that is no longer selected
                if ((requestCode - 10000) != this.orderBy) {
                    // Example: tapping pending while the all-tab request (10000) is in flight sets
                    // orderBy to 1, so the late 10000 reply returns here. This return also skips
                    // the base onRequestSuccess.
                    return;
                }
                // A status code other than "0" shows the error view, even when earlier pages are
                // already loaded.
                if (!resultModel.mStatusCode.equals("0")) {
                    this.contentView.setVisibility(View.GONE);
                    this.errorView.setVisibility(View.VISIBLE);
                }
                else {
                    this.contentView.setVisibility(View.VISIBLE);
                    this.errorView.setVisibility(View.GONE);
                    ArrayList<OrderItem> array = null;
                    if (resultModel.mObj != null) {
                        array = (ArrayList<OrderItem>) resultModel.mObj;
                    }

                    // Page 0 replaces the rows instead of appending, so a tab switch or refresh
                    // doesn't mix old rows with new ones.
                    if (this.listAdapterInfo.page == 0) {
                        this.listAdapterInfo.adapter.clear();
                    }
                    
                    // Only the all-orders tab updates the badge, using the reply's total rather
                    // than the page length. For example, a total of 150 shows "99+" and a total of
                    // 42 shows "42".
                    if (this.orderBy == 0) {
                        int count = resultModel.total;
                        Timber.log("open count " + count);
                        if (count > 0) {
                            this.openCount.setVisibility(View.VISIBLE);
                        }
                        if (count > 99) {
                            this.openCount.setText("99+");
                        }
                        else {
                            this.openCount.setText(Integer.toString(count));
                        }

                    }
                    // An empty first page shows the empty-state text with its icon. The adapter
                    // was cleared above, so notifying it empties the visible list.
                    if (this.listAdapterInfo.page == 0
                            && (array == null || array.size() == 0)) {
                        this.listAdapterInfo.adapter.notifyDataSetChanged();
                        this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.empty_order, 0, 0);
                        this.emptyText.setText(AppUtil.getString(R.string.empty_list));
                        this.emptyText.setVisibility(View.VISIBLE);
                    }
                    else {
                        this.emptyText.setVisibility(View.GONE);
                        // A short page marks the end of the list. For example, with pageSize 20, a
                        // reply of 13 items turns the footer off and leaves page unchanged. A
                        // reply of exactly 20 turns load-more on and advances page, so the next
                        // load fetches the following page.
                        if (array.size() < this.pageSize) {
                            this.hasMore = false;
                            this.listView.setFooterEnabled(this.hasMore);
                            this.listAdapterInfo.adapter.addItems(array);
                        }
                        else {
                            this.hasMore = true;
                            this.listView.setFooterEnabled(true);

                            this.listAdapterInfo.adapter.addItems(array);
                            this.listAdapterInfo.page++;
                        }

                    }
                }
            }
            // The base class runs for every reply that isn't dropped as stale, including code 1.
            super.onRequestSuccess(requestCode, result);
        }
        catch (Exception e) {
            // Any exception during handling, such as a failed cast, is printed and the rest of the
            // reply is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        

    }

    @Override
    public void onLoadMore() {
        // Called by the list's footer hook. page already points past the last full page, so this
        // fetches the next one.
        this.loadOrders();

    }

    public void loadOrders() {
        // Starting over hides the empty text, shows the spinner, disables load-more until a full
        // page arrives, clears needRefresh and scrolls to the top.
        if (this.listAdapterInfo.page == 0) {
            this.emptyText.setVisibility(View.GONE);
            this.progress.setVisibility(View.VISIBLE);
            this.hasMore = false;
            this.listView.setFooterEnabled(this.hasMore);
            needRefresh = false;
            this.listView.setSelection(0);
        }
        // the request code carries the order type of the tab that asked
        final Message msg = this.requestHandler.obtainMessage(10000 + this.orderBy);
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("pageSize", "" + this.pageSize);
        // Sent as the adapter's page index, counting from 0.
        postParams.put("pageNum", "" + this.listAdapterInfo.page);
        postParams.put("ordertype", Integer.toString(this.orderBy));
        final GetOrderRequest request = new GetOrderRequest(AppUtil.getAppContext(), postParams,
                msg);
        request.execute();

    }

    /**
     * The selected order type: 0, 1 or 2. It is set from the intent or by tab clicks, and it is
     * used both to build request codes and to match replies against them.
     */
    public int orderBy = 0;

    /**
     * True only after the last reply held a full page. It drives whether the list footer offers
     * load-more.
     */
    private boolean hasMore = false;

    private int pageSize = 20;
    TextView tabAll;
    TextView tabPending;
    TextView tabCompleted;

    /**
     * A static flag shared by all instances. When set, onResume reloads from page 0, and
     * loadOrders clears it whenever it starts over.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_order);
        // setStaticTexts looks views up by id, so it must follow setContentView.
        this.setStaticTexts();
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(R.string.orders);
        try {
            // A missing or non-numeric "order_by" extra throws. The exception is printed and
            // orderBy keeps its default of 0.
            this.orderBy = Integer.valueOf(getIntent().getStringExtra("order_by"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        this.callOperateDialog = new CallOperateDialog(this, R.style.fullScreenDialog);
        this.contentView = findViewById(R.id.content_view);
        this.listView = (IOSListView) findViewById(R.id.orders);
        this.initSearchBar();
        // Must follow the orderBy read so that the matching tab starts highlighted.
        this.initTabs();

        // Created after the views and before loadOrders, which reads its page.
        this.listAdapterInfo = new OrderActivity$ListAdapterInfo(this);
        this.listAdapterInfo.adapter.setOrderListener(this.orderListener);

        this.listView.setAdapter(this.listAdapterInfo.adapter);
        this.listView.setListener(this);
        this.listView.setOnScrollListener(this);
        this.listView.setHeaderVisible(false);
        // The footer stays off until a full page arrives.
        this.listView.setFooterEnabled(this.hasMore);

        this.emptyText = (TextView) this.findViewById(R.id.empty_text);
        this.errorView = this.findViewById(R.id.error_view);
        this.errorView.setVisibility(View.GONE);
        TextView errorText = (TextView) this.errorView.findViewById(R.id.retry_text);
        errorText.setText(AppUtil.getString(R.string.netcannotuse));
        this.errorView.setOnClickListener(new OrderActivity$1(this));

        // First load for the orderBy taken from the intent, starting at page 0.
        this.loadOrders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button leaves without any prompt.
                this.finish();
                break;

        }
        return true;
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate hands
     * it to the adapter.
     */
    private BaseActivity.OrderListener orderListener = new OrderActivity$6(this);

    /**
     * Puts all three tabs in the unselected look. Callers then highlight the one they want.
     */
    protected void resetTabs() {
        this.tabAll.setBackgroundResource(R.drawable.tab_background);
        this.tabAll.setTextColor(0xFF7A7A7A);
        this.tabPending.setBackgroundResource(R.drawable.tab_background);
        this.tabPending.setTextColor(0xFF7A7A7A);
        this.tabCompleted.setBackgroundResource(R.drawable.tab_background);
        this.tabCompleted.setTextColor(0xFF7A7A7A);
    }

    private void initSearchBar() {
        View searchBar = findViewById(R.id.search_bar);
        TextView searchText = (TextView) findViewById(R.id.search_text);
        searchText.setText(AppUtil.getString(R.string.search_orders));
        searchBar.setOnClickListener(new OrderActivity$2(this));
    }

    private void initTabs() {

        this.tabAll = (TextView) this.findViewById(R.id.tab_all);
        this.tabPending = (TextView) this.findViewById(R.id.tab_pending);
        this.tabCompleted = (TextView) this.findViewById(R.id.tab_completed);
        this.resetTabs();
        // Separate checks, so an orderBy outside 0–2 leaves every tab unselected.
        if (this.orderBy == 0) {
            this.tabAll.setBackgroundResource(R.drawable.tab_background_selected);
            this.tabAll.setTextColor(0xFFBE0C0C);
        }
        if (this.orderBy == 1) {
            this.tabPending.setBackgroundResource(R.drawable.tab_background_selected);
            this.tabPending.setTextColor(0xFFBE0C0C);
        }
        if (this.orderBy == 2) {
            this.tabCompleted.setBackgroundResource(R.drawable.tab_background_selected);
            this.tabCompleted.setTextColor(0xFFBE0C0C);
        }

        this.tabAll.setOnClickListener(new OrderActivity$3(this));

        this.tabPending.setOnClickListener(new OrderActivity$4(this));

        this.tabCompleted.setOnClickListener(new OrderActivity$5(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // The badge stays hidden until an all-tab reply sets it again.
            this.openCount.setVisibility(View.GONE);
            this.listAdapterInfo.page = 0;
            this.loadOrders();
        }
    }

    @Override
    protected void setStaticTexts() {
        ((TextView) this.findViewById(R.id.tab_all)).setText(AppUtil
                .getString(R.string.order_list_all));
        ((TextView) this.findViewById(R.id.tab_pending)).setText(AppUtil
                .getString(R.string.order_list_pending));
        ((TextView) this.findViewById(R.id.tab_completed)).setText(AppUtil
                .getString(R.string.order_list_completed));
        ((TextView) this.findViewById(R.id.empty_text)).setText(AppUtil
                .getString(R.string.empty_list));
        ((TextView) this.findViewById(R.id.retry_text)).setText(AppUtil
                .getString(R.string.netcannotuse));
        super.setStaticTexts();
    }
}
