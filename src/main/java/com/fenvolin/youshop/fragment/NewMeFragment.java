/*
 * Shows the signed-in buyer's profile header above a single list that switches between three tabs:
 * purchases (0), favourite goods (1) and favourite shops (2). Each tab has its own backing list
 * and adapter. onTabClick swaps the adapter and reloads, while onRefresh and onScroll ask loadList
 * for a first or next page. Replies are handled in onRequestSuccess and onRequestError by the same
 * ids that were given to handler.obtainMessage: 5 and 4 for collecting and uncollecting a good,
 * and 6 for dropping a shop. Shop favourite changes also arrive by broadcast, through the receiver
 * registered in onViewCreated and unregistered in onDestroy.
 */
package com.fenvolin.youshop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.adapter.MyPurhasesAdpater;
import com.fenvolin.youshop.adapter.ShopInfoItemAdapter;
import com.fenvolin.youshop.adapter.ShopListAdapter;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Item;
import com.fenvolin.youshop.model.MyPurhasesItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.model.ShopInfoItem;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.GoodCancelCollectRequest;
import com.fenvolin.youshop.request.GoodCollectRequest;
import com.fenvolin.youshop.request.MyFavItemsRequest;
import com.fenvolin.youshop.request.MyFavShopsRequest;
import com.fenvolin.youshop.request.MyPurhasesRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.ShopCancelCollectRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.CollectView;
import com.fenvolin.youshop.view.TabButtons;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, ShopInfoItemAdapter.OnGoodCollectListener, ShopListAdapter.CancelCollectListener, TabButtons.OnTabClickListener {

    SwipeRefreshLayout swipeRefresh;

    CircularProgressBar progress;

    ListView listView;

    View emptyView;

    TextView emptyTip;

    /**
     * Pinned copy of the tab bar from the fragment layout, which onScroll shows once the header's
     * own tabs scroll past it.
     */
    TabButtons tabs;

    /**
     * Tab bar inside the list header. Both bars use this fragment as their listener, and
     * onTabClick keeps them on the same index.
     */
    TabButtons headerTabs;

    /**
     * Sends a shop's new collect state as strings. This fragment's receiver treats "0" as
     * uncollected and any other value as collected.
     */
    public static void sendShopCollectChange(Context context, String shopId, String is_collect) {
        Intent intent = new Intent("com.fenvolin.youshop.action.SHOP_COLLECT_CHANGE");
        intent.putExtra("shop_id", shopId);
        intent.putExtra("is_collect", is_collect);
        context.sendBroadcast(intent);
    }

    private View headerView;
    private CircleImageView avatar;
    private TextView userName;

    /**
     * Selected tab: 0 purchases, 1 goods, 2 shops. It is also the message id of list requests, so
     * onRequestSuccess ignores a page that arrives after the user has switched tabs.
     */
    int currentTab = 0;
    /**
     * Last window y of headerTabs seen by onScroll, so the pinned bar is only re-checked when the
     * header has moved.
     */
    int scrollY = 0;

    private MyPurhasesAdpater purchasesAdapter;
    private ShopInfoItemAdapter itemAdapter;
    ShopListAdapter shopAdapter;
    private List<MyPurhasesItem> purchases = new ArrayList<MyPurhasesItem>();
    private List<ShopInfoItem> favItems = new ArrayList<ShopInfoItem>();
    /**
     * Read and changed directly by the broadcast receiver class, which moves entries between this
     * list and unfavShops.
     */
    List<SellerInfo> favShops = new ArrayList<SellerInfo>();

    /**
     * Holds shops dropped by a broadcast, so that a later collect broadcast can move them back
     * into favShops.
     */
    List<SellerInfo> unfavShops = new ArrayList<SellerInfo>();

    /**
     * True while a list request is in flight; onScroll checks it so that scrolling does not start
     * another page while one is loading.
     */
    private boolean loading;
    /**
     * Paging cursor for the purchases tab. Empty means the first page; otherwise it holds the
     * order id of the last purchase already loaded.
     */
    private String lastId = "";
    /**
     * pageNum counts pages from 1 for the goods and shops tabs; pageSize is sent by all three
     * tabs.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Set when a goods or shops page comes back empty, which stops further paging until onTabClick
     * clears it.
     */
    private boolean endReached = false;

    private int collectPosition;
    /**
     * Button of the most recent collect tap, re-enabled by the reply with id 4 or 5.
     */
    private CollectView collectView;
    /**
     * False from a collect tap until its reply arrives, so repeated taps are ignored while a
     * toggle is pending.
     */
    private boolean collectEnabled = true;

    private MaterialDialog dialog;

    /**
     * Row of favShops to remove once the shop-cancel reply (id 6) succeeds; set by the dialog
     * callback.
     */
    int cancelPosition;

    private BroadcastReceiver collectReceiver = new NewMeFragment$3(this);

    /**
     * Handles a failed request: it clears the loading state and spinners, and re-enables the
     * collect button for ids 4 and 5. For the current tab it also undoes the page increment, so
     * the same page is asked for again. Example: scrolling on tab 1 raised pageNum to 3, a failure
     * with msgId 1 sets it back to 2, and the next scroll requests page 3 again.
     */
    @Override
    protected void onRequestError(int msgId, ResponseError error) {
        try {
            loading = false;
            progress.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (msgId == 5 || msgId == 4) {
                collectView.setEnabled(true);
                collectEnabled = true;
            }
            // The pageNum > 1 check keeps the first page at 1.
            if (msgId == currentTab && pageNum > 1) {
                pageNum--;
            }
            Toast.makeText(getActivity(), getString(R.string.load_failed), Toast.LENGTH_SHORT).show();
            super.onRequestError(msgId, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a reply. List pages are only used while msgId still equals currentTab. Ids 4 and 5
     * only re-enable the collect button, because toggleCollect already updated the item on screen.
     * Id 6 removes the shop row confirmed in the dialog.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected void onRequestSuccess(int msgId, Object objData) {
        try {
            loading = false;
            swipeRefresh.setRefreshing(false);
            progress.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            ResultModel result = (ResultModel) objData;
            Timber.log("onSuccess " + msgId);
            if (msgId == 5 || msgId == 4) {
                collectView.setEnabled(true);
                collectEnabled = true;
            }
            // Only status "0" counts as success; any other code leaves all lists unchanged,
            // although the spinners are already hidden.
            if (TextUtils.equals(result.mStatusCode, "0")) {
                if (currentTab == msgId) {
                    switch (currentTab) {
                        case 0:
                            // An empty lastId marks the first purchases page, so the old rows are
                            // replaced and the list scrolls to the top; later pages are appended.
                            if (TextUtils.isEmpty(lastId)) {
                                listView.setSelection(0);
                                purchases.clear();
                            }
                            List<MyPurhasesItem> list = (List<MyPurhasesItem>) result.mObj;
                            if (list.size() > 0) {
                                purchases.addAll(list);
                            }

                            purchasesAdapter.notifyDataSetChanged();
                            if (purchases.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            // Page 1 replaces the goods list, and an empty page sets endReached so
                            // that onScroll stops asking for more.
                            if (pageNum == 1) {
                                favItems.clear();
                                listView.setSelection(0);
                            }

                            List<ShopInfoItem> list1 = (List<ShopInfoItem>) result.mObj;
                            if (list1.size() > 0) {
                                favItems.addAll(list1);
                            } else {
                                endReached = true;
                            }

                            itemAdapter.setShowStatus(true);
                            itemAdapter.notifyDataSetChanged();
                            if (favItems.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            // Same paging rules as the goods tab, applied to favourite shops.
                            if (pageNum == 1) {
                                favShops.clear();
                                listView.setSelection(0);
                            }
                            List<SellerInfo> list2 = (List<SellerInfo>) result.mObj;
                            if (list2.size() > 0) {
                                favShops.addAll(list2);
                            } else {
                                endReached = true;
                            }
                            shopAdapter.notifyDataSetChanged();
                            if (favShops.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            break;
                    }

                } else if (msgId == 5 || msgId == 4) {
                    collectView.setEnabled(true);
                    collectEnabled = true;
                } else if (msgId == 6) {
                    try {
                        Timber.log("CANCEL " + cancelPosition);
                        // Removes the row chosen in the dialog; an index out of range throws and
                        // is swallowed by the inner catch.
                        favShops.remove(cancelPosition);
                        shopAdapter.notifyDataSetChanged();
                        if (favShops.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so it runs even if the handling above threw.
        super.onRequestSuccess(msgId, objData);

    }

    /**
     * Restarts the current tab from its first page and shows the full-screen progress; onTabClick
     * calls this after every switch.
     */
    public void reload() {
        lastId = "";
        pageNum = 1;
        progress.setVisibility(View.VISIBLE);
        loadList(currentTab);
    }

    /**
     * Builds and sends the request for one page of the current tab. Without a user id nothing is
     * sent and both spinners are cleared. The message id comes from the tab argument, while the
     * request type and parameters follow currentTab; every caller passes currentTab, so the two
     * match. Purchases page by a last_id cursor, and goods and shops page by pageNum.
     */
    private void loadList(int tab) {
        if (TextUtils.isEmpty(DataManager.getInstance().getUserId())) {
            progress.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            return;
        }

        // Set before the request starts, and cleared again in both reply handlers.
        loading = true;
        Message message = handler.obtainMessage(tab);

        HashMap<String, String> params = new HashMap<String, String>();
        AbsBusinessRequest absRequest = null;
        switch (currentTab) {
            case 0:
                params.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));
                params.put("pagesize", String.valueOf(pageSize));
                params.put("last_id", String.valueOf(lastId));
                absRequest = new MyPurhasesRequest(AppUtil.getAppContext(), params, message);
                break;
            case 1:
                LoggerFactory
                        .logEvent(R.string.event_collect_2_good);
                params.put("pageSize", String.valueOf(pageSize));
                params.put("pageNum", String.valueOf(pageNum));
                absRequest = new MyFavItemsRequest(AppUtil.getAppContext(), params, message);
                break;
            case 2:
                LoggerFactory
                        .logEvent(R.string.event_collect_2_shop);
                params.put("pageSize", String.valueOf(pageSize));
                params.put("pageNum", String.valueOf(pageNum));
                absRequest = new MyFavShopsRequest(AppUtil.getAppContext(), params, message);
                break;
        }
        // A currentTab outside 0 to 2 leaves absRequest null, so no request is sent.
        if (absRequest != null) {
            absRequest.execute();
        }
    }

    /**
     * Same reset as reload, but without showing the progress bar, because the swipe indicator is
     * already visible.
     */
    @Override
    public void onRefresh() {
        lastId = "";
        pageNum = 1;
        loadList(currentTab);
    }

    /**
     * Three jobs run on every scroll callback: pull-to-refresh is allowed only at the very top,
     * the pinned tab bar is shown or hidden, and the next page is loaded near the end of the list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh is enabled only while the header row at index 0 is visible, so pulling down in
        // the middle of the list scrolls instead of refreshing.
        if (firstVisibleItem == 0) {
            swipeRefresh.setEnabled(true);
        } else {
            swipeRefresh.setEnabled(false);
        }

        // Show the pinned tab bar once the header's tabs have scrolled above it
        int[] pos = new int[2];
        headerTabs.getLocationInWindow(pos);
        int t = pos[1];
        if (t != scrollY) {
            scrollY = t;

            tabs.getLocationInWindow(pos);
            // If the header bar sits lower on screen than the pinned bar, it is still visible, so
            // the pinned bar is hidden. Once firstVisibleItem reaches 2 the header is gone and the
            // pinned bar shows regardless. Example: header tabs at y 400 and pinned tabs at y 120
            // hide it; header tabs at y 80 show it.
            if (t > pos[1] && firstVisibleItem < 2) {
                tabs.setVisibility(View.INVISIBLE);
            } else {
                tabs.setCurrentIndex(currentTab);
                tabs.setVisibility(View.VISIBLE);
            }

        }

        // Load the next page when the end of the list is near
        Timber.log("onScroll " + (firstVisibleItem + visibleItemCount) + " " + totalItemCount);
        // The +1 fires one row before the end. Example: firstVisibleItem 8 with 3 rows visible in
        // a 12-row list gives 8+3+1 = 12, so the next page loads. The row count includes the
        // header.
        if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount && !loading) {
            try {
                switch (currentTab) {
                    case 0:
                        if (purchases.size() > 0) {
                            // The cursor is the order id of the first item in the last purchase.
                            // If it equals lastId, that page was already requested, so the same
                            // cursor is never sent twice in a row.
                            String orderId = ((Item) purchases.get(purchases.size() - 1).getItems().get(0)).getOrder_id();
                            if (!TextUtils.isEmpty(orderId)) {
                                if (!orderId.equals(lastId)) {
                                    lastId = orderId;
                                    loadList(currentTab);
                                }

                            }

                        }
                        break;
                    case 1:
                        if (favItems.size() > 0) {
                            if (!endReached) {
                                // Raised before the request; onRequestError lowers it again if the
                                // request fails.
                                pageNum++;
                                loadList(currentTab);
                            }

                        }
                        break;
                    case 2:
                        if (favShops.size() > 0) {
                            if (!endReached) {
                                pageNum++;
                                loadList(currentTab);
                            }

                        }
                        break;
                }
            } catch (Exception e) {

            }

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Tap on a goods item's collect button. It is ignored while a previous toggle is pending. A
     * signed-out user is sent to LoginActivity instead. The tapped view is remembered so the reply
     * handlers can re-enable it.
     */
    @Override
    public void onCollect(View view, int position) {
        if (!collectEnabled) {
            return;
        }
        try {
            collectPosition = position;
            collectView = (CollectView) view;
            if (TextUtils.isEmpty(DataManager.getInstance().getUserId())) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("from", "collect_to_login");
                startActivity(intent);
            } else {
                toggleCollect(position);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Updates the item and its button before the request is sent. A collected item ("1") becomes
     * "0" and its count drops, but never below 0; any other state becomes "1" and its count rises.
     * Example: a collected item with count "5" shows "4" and sends the cancel request (id 4),
     * while an uncollected one shows "6" and sends id 5. A count that is not a number throws
     * before the button is disabled, and onCollect's catch swallows it.
     */
    private void toggleCollect(int position) {
        ShopInfoItem item = favItems.get(position);
        if (item != null) {
            int num = Integer.valueOf(item.getCollect_num());
            collectView.setEnabled(false);
            collectEnabled = false;
            if (TextUtils.equals(item.getIs_collect(), "1")) {
                item.setIs_collect("0");
                num = num - 1;
                if (num < 0) {
                    num = 0;
                }
                item.setCollect_num(String.valueOf(num));
                collectView.setCollected(item.getIs_collect());
                collectView.setCount(String.valueOf(num));
                cancelGoodCollect(item.getItem_id());
            } else {
                item.setIs_collect("1");
                item.setCollect_num(String.valueOf(num + 1));
                collectView.setCollected(item.getIs_collect());
                collectView.setCount(String.valueOf(num + 1));
                collectGood(item.getItem_id());
            }

            // Passes the item's new state and count on through ShopInfoItemAdapter.sendItemChange.
            ShopInfoItemAdapter.sendItemChange(getActivity(), item.getItem_id(), item.getIs_collect(), item.getCollect_num());
        }
    }

    /**
     * Asks for confirmation before dropping a favourite shop, and only on the shops tab. The
     * callback captures the position and the shop so that the reply can remove that row.
     */
    @Override
    public void onCancelCollect(final int position, final SellerInfo sellerInfo) {
        if (currentTab == 2) {
            dialog = new MaterialDialog.Builder(getActivity()).title(AppUtil.getString(R.string.cancel_fav_shop_tip)).content(AppUtil.getString(R.string.cancel_fav)).positiveText(AppUtil.
                    getString(R.string.ok)).callback(new NewMeFragment$2(this, position, sellerInfo)).build();

            if (!dialog.isShowing()) {
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Reply ids 5 here and 4 in cancelGoodCollect let both reply handlers re-enable the collect
     * button.
     */
    private void collectGood(String itemId) {
        Message message = handler.obtainMessage(5);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("item_id", itemId);
        new GoodCollectRequest(getActivity(), param, message).execute();
    }

    private void cancelGoodCollect(String itemId) {
        Message message = handler.obtainMessage(4);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("item_id", itemId);
        new GoodCancelCollectRequest(getActivity(), param, message).execute();
    }

    /**
     * Package-visible so that the dialog callback can call it; a successful reply with id 6
     * removes favShops at cancelPosition.
     */
    final void cancelShopCollect(String shopId) {
        Message message = handler.obtainMessage(6);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("seller_id", shopId);
        new ShopCancelCollectRequest(getActivity(), param, message).execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The header is inflated separately, with no parent, and added to the list in onViewCreated.
     * Both tab bars get this fragment as their click listener, so either bar can switch tabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_me, container, false);
        ButterKnife.inject(this, view);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_me_header, null);
        avatar = (CircleImageView) headerView.findViewById(R.id.avatar);
        userName = (TextView) headerView.findViewById(R.id.user_name);

        headerTabs = (TabButtons) headerView.findViewById(R.id.header_tabs);
        headerTabs.setOnTabClickListener(this);
        tabs.setOnTabClickListener(this);
        return view;
    }

    /**
     * Undoes the receiver registration made in onViewCreated. itemAdapter exists only if
     * onViewCreated ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemAdapter != null) {
            itemAdapter.unregister();
        }

        if (collectReceiver != null) {
            getActivity().unregisterReceiver(collectReceiver);
        }
    }

    /**
     * Clicking the current tab does nothing. A real switch resets paging and endReached, swaps the
     * adapter and empty-state text, then reloads from page 1; the old rows stay until the reply
     * replaces them.
     */
    @Override
    public void onTabClick(int pos) {
        if (pos != currentTab) {
            currentTab = pos;
            pageNum = 1;
            emptyView.setVisibility(View.GONE);
            endReached = false;
            switch (currentTab) {
                case 0:
                    listView.setAdapter(purchasesAdapter);
                    purchasesAdapter.notifyDataSetChanged();
                    emptyTip.setText(R.string.order_empty_tip);
                    break;
                case 1:
                    listView.setAdapter(itemAdapter);
                    itemAdapter.hideTip(false);
                    itemAdapter.notifyDataSetChanged();
                    emptyTip.setText(R.string.good_empty_tip);
                    break;
                case 2:
                    listView.setAdapter(shopAdapter);
                    shopAdapter.notifyDataSetChanged();
                    emptyTip.setText(R.string.shop_empty_tip);
                    break;
            }

            reload();

            headerTabs.setCurrentIndex(currentTab);
            tabs.setCurrentIndex(currentTab);
        }
    }

    /**
     * The adapters wrap the same list objects that the reply handlers and the receiver change, so
     * notifyDataSetChanged is enough to show updates. addHeaderView comes before setAdapter, which
     * older ListView versions require. The first purchases page is then requested and the shop
     * broadcast receiver is registered.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        purchasesAdapter = new MyPurhasesAdpater(getActivity(), purchases);
        itemAdapter = new ShopInfoItemAdapter(getActivity(), favItems);

        itemAdapter.setCollectListener(this);
        itemAdapter.setShowStatus(true);
        shopAdapter = new ShopListAdapter(getActivity(), favShops);
        shopAdapter.setCancelCollectListener(this);

        listView.addHeaderView(headerView);

        listView.setAdapter(purchasesAdapter);

        listView.setOnScrollListener(this);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorScheme(R.color.color_green, R.color.color_theme, R.color.color_orange);

        loadList(currentTab);

        headerView.setOnClickListener(new NewMeFragment$1(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenvolin.youshop.action.SHOP_COLLECT_CHANGE");
        getActivity().registerReceiver(collectReceiver, filter);

    }

    /**
     * Refreshes the header from preferences on every resume, so a login or profile change made
     * elsewhere shows on return. When signed out, the name is blank and the avatar is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            if (TextUtils.isEmpty(DataManager.getInstance().getUserId())) {

                userName.setText("");
                avatar.setVisibility(View.GONE);
            } else {
                String icon = PreferenceUtil.getString(
                        "sp_key_buyer_icon_url", "");
                String name = PreferenceUtil.getString(
                        "sp_key_buyer_name", "");
                userName.setText(name);
                avatar.setVisibility(View.VISIBLE);

                Picasso.with(getActivity()).load(icon).into(avatar);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
