/*
 * Shows a paged search result list for the key given to setSearchKey and lets the user collect or
 * uncollect items. Page requests use handler code 10, collect 5 and cancel 4, and replies return
 * through BaseFragment's handler to onRequestSuccess or onRequestError, which fill the list,
 * adjust pageNum or reopen the collect button. Collecting is optimistic: toggleCollect changes the
 * item and its CollectView at once, and revertCollect undoes this on failure. setSearchKey has to
 * run before onViewCreated for the first request to carry the key.
 */
package com.fenvolin.youshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.adapter.ShopInfoItemAdapter;
import com.fenvolin.youshop.adapter.ShopInfoItemAdapter.OnGoodCollectListener;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfoItem;
import com.fenvolin.youshop.request.GoodCancelCollectRequest;
import com.fenvolin.youshop.request.GoodCollectRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SimpleSearchRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.CollectView;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.IOSListView.IOSListViewListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemListFragment extends BaseFragment implements ShopInfoItemAdapter.OnGoodCollectListener, IOSListView.IOSListViewListener {

    IOSListView listView;
    TextView emptyView;
    CircularProgressBar progressBar;

    /**
     * A reply shorter than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * One-based; onLoadMore raises it before requesting, and failed or rejected pages lower it
     * again.
     */
    private int pageNum = 1;
    private int searchType = SimpleSearchRequest.TYPE_SHOP;
    private ShopInfoItemAdapter adapter;
    private List<ShopInfoItem> items = new ArrayList<>();
    private CollectView collectView;
    /**
     * False while a collect or cancel request is outstanding, so only one runs at a time and
     * collectPosition and collectView still match its reply.
     */
    private boolean canCollect = true;
    /**
     * Index into items of the item whose collect request is in flight; revertCollect uses it.
     */
    private int collectPosition;
    private String searchKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        // Fills listView, emptyView and progressBar through the generated view injector.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView.setHeaderVisible(false);
        listView.disableFooter();
        // The adapter shares the items list, so changing items and calling notifyDataSetChanged
        // updates the screen.
        adapter = new ShopInfoItemAdapter(getActivity(), items);
        adapter.setCollectListener(this);
        adapter.hideTip(false);
        listView.setAdapter(adapter);
        listView.setListener(this);
        loadItems();
    }

    private void loadItems() {
        Message msg;
        // Code 10 tells the reply hooks that this is a page load.
        msg = handler.obtainMessage(10);
        HashMap<String, String> params = new HashMap<>();
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pagenum", String.valueOf(pageNum));
        params.put("type", String.valueOf(searchType));
        params.put("country", getActivity().getResources().getConfiguration().locale.getCountry());
        // Stays null when setSearchKey was never called.
        params.put("key", searchKey);
        new SimpleSearchRequest(AppUtil.getAppContext(), params, msg, searchType).execute();
    }

    @Override
    public void showExitDialog() {
        // Restarts the search at page 1 with the progress bar shown; the page 1 reply replaces
        // items instead of appending.
        pageNum = 1;
        progressBar.setVisibility(View.VISIBLE);
        loadItems();
    }

    @Override
    protected void onRequestError(int n, ResponseError errorMsg) {
        try {
            progressBar.setVisibility(View.GONE);
            listView.loadComplete();
            super.onRequestError(n, errorMsg);
            // A failed later page steps pageNum back so the next load asks for the same page: a
            // failure at page 3 leaves 2, and onLoadMore then asks for 3 again.
            if (n == 10 && pageNum > 1) {
                pageNum--;
            } else if (n == 5 || n == 4) {
                // A failed collect or cancel reopens the button and undoes the optimistic change.
                collectView.setEnabled(true);
                canCollect = true;
                revertCollect(n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRequestSuccess(int n, Object o) {
        try {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ResultModel model = (ResultModel) o;
            if (n == 10) {
                // Any status other than "0" leaves the list untouched; the footer load is completed
                // and the page number is stepped back.
                if (TextUtils.equals(model.mStatusCode, "0")) {
                    List<ShopInfoItem> list = (List<ShopInfoItem>) model.mObj;
                    listView.loadComplete();
                    if (pageNum == 1) {
                        // Page 1 replaces the list; later pages append.
                        items.clear();
                    }

                    if (list.size() > 0) {
                        items.addAll(list);
                        listView.setFooterEnabled(true);
                    }

                    if (pageNum == 1) {
                        // Page 1 scrolls back to the top.
                        listView.setSelection(0);
                    }

                    adapter.notifyDataSetChanged();
                    if (items.size() == 0) {
                        // The empty text replaces the list only when no items remain at all.
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    // Worked example with pageSize 20: a reply of 13 items disables the footer,
                    // while a full page of 20 keeps it enabled, so one more request that returns
                    // nothing may follow.
                    if (list.size() < pageSize) {
                        listView.disableFooter();
                    } else {
                        listView.setFooterEnabled(true);
                    }
                } else {
                    listView.loadComplete();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            } else if (n == 5 || n == 4) {
                // On success the optimistic values stay; only the gate is reopened.
                collectView.setEnabled(true);
                canCollect = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestSuccess(n, o);
    }

    @Override
    public void onCollect(View view, int position) {
        // Taps are ignored while a collect request is outstanding.
        if (canCollect) {
            collectPosition = position;
            collectView = (CollectView) view;
            // Without a logged-in user the tap opens LoginActivity instead of sending a request,
            // marked with "from" = "collect_to_login".
            if (TextUtils.isEmpty(DataManager.getInstance().getUserId())) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("from", "collect_to_login");
                startActivity(intent);
            } else {
                toggleCollect(position);
            }
        }
    }

    private void toggleCollect(int position) {
        ShopInfoItem item = items.get(position);
        if (item != null) {
            // collect_num has to hold a decimal integer; Integer.valueOf throws otherwise.
            int count = Integer.valueOf(item.getCollect_num());
            collectView.setEnabled(false);
            // The gate closes before the request is sent and reopens only in the reply hooks.
            canCollect = false;
            // "1" means collected. Example: collected with count 5 becomes uncollected with 4;
            // uncollected with 5 becomes collected with 6.
            if (TextUtils.equals(item.getIs_collect(), "1")) {
                item.setIs_collect("0");
                count--;
                // Keeps the count at 0 or above.
                if (count < 0) {
                    count = 0;
                }
                item.setCollect_num(String.valueOf(count));
                collectView.setCollected(item.getIs_collect());
                collectView.setCount(String.valueOf(count));
                cancelCollect(item.getItem_id());
            } else {
                item.setIs_collect("1");
                count++;
                item.setCollect_num(String.valueOf(count));
                collectView.setCollected(item.getIs_collect());
                collectView.setCount(String.valueOf(count));
                collect(item.getItem_id());
            }
            // Runs after either branch, so the new state and count are reported whichever way the
            // toggle went.
            ShopInfoItemAdapter.sendItemChange(getActivity(), item.getItem_id(), item.getIs_collect(), item.getCollect_num());
        }
    }

    private void cancelCollect(String itemId) {
        Message msg;
        // Code 4 tells revertCollect that a cancel failed.
        msg = handler.obtainMessage(4);
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        new GoodCancelCollectRequest(getActivity(), params, msg).execute();
    }

    private void collect(String itemId) {
        Message msg;
        // Code 5 tells revertCollect that a collect failed.
        msg = handler.obtainMessage(5);
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        new GoodCollectRequest(getActivity(), params, msg).execute();
    }

    /**
     * Undoes the optimistic change for the item at collectPosition: a failed collect (5) returns
     * to uncollected with the count lowered but floored at 0, and a failed cancel (4) returns to
     * collected with the count raised. Example: 6 after an optimistic collect goes back to 5.
     */
    private void revertCollect(int n) {
        ShopInfoItem item = items.get(collectPosition);
        int count = Integer.valueOf(item.getCollect_num());
        if (n == 5) {
            item.setIs_collect("0");
            count = Math.max(count - 1, 0);
        } else {
            item.setIs_collect("1");
            count++;
        }
        item.setCollect_num(String.valueOf(count));
        collectView.setCollected(item.getIs_collect());
        collectView.setCount(String.valueOf(count));
        ShopInfoItemAdapter.sendItemChange(getActivity(), item.getItem_id(), item.getIs_collect(), item.getCollect_num());
    }

    public void setSearchKey(String key){
        this.searchKey=key;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's registration is released when the fragment is destroyed.
        adapter.unregister();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; error and non-"0" replies step it back.
        pageNum++;
        loadItems();
    }
}
