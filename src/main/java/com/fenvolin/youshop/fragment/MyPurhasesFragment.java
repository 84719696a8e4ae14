/*
 * Shows the buyer's purchases a page at a time in an IOSListView. onViewCreated builds an adapter
 * over the items list and requests the first page; later pages are requested through the list's
 * load-more callback. Each successful reply is appended to items, and the order id of the first
 * Item in the last purchase becomes the cursor sent with the next request. The footer stays
 * enabled while replies come back full. The empty view replaces the list when no purchases have
 * loaded at all.
 */
package com.fenvolin.youshop.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.MyPurhasesActivity;
import com.fenvolin.youshop.adapter.MyPurhasesAdpater;
import com.fenvolin.youshop.model.Item;
import com.fenvolin.youshop.model.MyPurhasesItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.MyPurhasesRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.IOSListView.IOSListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPurhasesFragment extends BaseFragment implements IOSListViewListener {

    IOSListView listView;
    View emptyView;
    private MyPurhasesAdpater adapter;
    private MyPurhasesActivity myPurhasesActivity;
    private List<MyPurhasesItem> items = new ArrayList<>();
    /**
     * Paging cursor: empty for the first page, then updated after every non-empty reply.
     */
    private String lastOrderId = "";

    /**
     * A reply with fewer than this many entries is taken as the last page.
     */
    private int pageSize = 10;

    private void loadPurchases() {
        Message message = handler.obtainMessage(1);
        Map<String, String> params = new HashMap<String, String>();
        // The buyer id comes from preferences and is empty when none is stored.
        params.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));
        params.put("pagesize", pageSize + "");
        params.put("last_id", lastOrderId + "");
        MyPurhasesRequest request = new MyPurhasesRequest(AppUtil.getAppContext(), params, message);
        request.execute();
    }

    @Override protected void onRequestSuccess(int requestCode, Object result) {
        // Any exception in this block, such as a failed cast, is only printed, and the superclass
        // call below still runs.
        try {
            ResultModel resultModel = (ResultModel) result;
            // Called before the status check, so the list leaves its loading state even when the
            // status is not "0".
            listView.loadComplete();
            if (TextUtils.equals(resultModel.mStatusCode, "0")) {
                List<MyPurhasesItem> myPurhasesItems = (List<MyPurhasesItem>) resultModel.mObj;
                // items is the same list the adapter was built with, so appending to it and
                // calling notifyDataSetChanged updates the rows.
                if (myPurhasesItems.size() > 0) {
                    items.addAll(myPurhasesItems);
                    adapter.notifyDataSetChanged();
                    listView.setFooterEnabled(true);
                    // the last loaded order id is the paging cursor for the next request
                    lastOrderId =
                        ((Item) items.get(items.size() - 1).getItems().get(0)).getOrder_id();
                }

                // Example with pageSize 10: a reply of 10 entries keeps the footer enabled, while
                // a reply of 4 appends those 4 and disables the footer.
                if (myPurhasesItems.size() < pageSize) {
                    listView.disableFooter();
                } else {
                    listView.setFooterEnabled(true);
                }
                // This checks the whole list, not just this page, so an empty later page keeps the
                // rows already shown.
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try/catch, so the superclass handler is called whether parsing succeeded
        // or not.
        super.onRequestSuccess(requestCode, result);
    }

    /**
     * The toast uses the activity saved in onAttach as its context. lastOrderId does not change,
     * so the next load-more asks for the same page again.
     */
    @Override protected void onRequestError(int requestCode, ResponseError error) {
        try{
            Toast.makeText(myPurhasesActivity, getString(R.string.tip_system_error), Toast.LENGTH_SHORT)
                .show();
            listView.loadComplete();
            super.onRequestError(requestCode, error);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override public void showExitDialog() {

    }

    /**
     * Called by IOSListView when more rows are wanted; it sends the request with the current
     * cursor.
     */
    @Override public void onLoadMore() {
        loadPurchases();
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyPurhasesActivity; any other host throws ClassCastException here.
        myPurhasesActivity = (MyPurhasesActivity) activity;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_purhases, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * The footer starts disabled so no load-more can fire before the first page arrives. The
     * adapter wraps items directly, so later appends show without creating a new adapter.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        listView.disableFooter();
        listView.setHeaderVisible(false);
        listView.setListener(this);
        adapter = new MyPurhasesAdpater(getActivity(), items);
        listView.setAdapter(adapter);
        // First page request, sent while lastOrderId is still empty.
        loadPurchases();
    }
}
