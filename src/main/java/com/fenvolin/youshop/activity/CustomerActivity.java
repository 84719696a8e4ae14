/*
 * Shows the user's customers as a paged list. loadCustomers requests pages of 20 through
 * GetCustomersRequest: request code 100 is a fresh load from page 0 that clears the adapter, and
 * 101 fetches the next page. onRequestSuccess appends each page, advances pageNum and disables the
 * list footer once a page comes back short. LoadingInfoView covers the list while the first page
 * loads, on error and when there are no customers, and its retry calls onRefresh; taps on a row go
 * to CustomerSelectListener.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.CustomerAdapter;
import com.fenvolin.youshop.model.Customer;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetCustomersRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.LoadingInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的客户
 */
public class CustomerActivity extends BaseActivity implements IOSListView.IOSListViewListener, LoadingInfoView.RefreshListener {
    Toolbar toolbar;
    private IOSListView listView;
    private LoadingInfoView loadingView3;
    /**
     * Zero-based index of the next page to fetch; reset to 0 by a code-100 load and increased
     * after each successful page.
     */
    private int pageNum = 0;

    /**
     * Package-visible because CustomerSelectListener reads customers from it by position.
     */
    CustomerAdapter adapter;

    private CustomerListener customerListener = new CustomerSelectListener(this);

    /**
     * Code 100 restarts from page 0 with an empty adapter; any other code continues at the current
     * pageNum.
     */
    private void loadCustomers(int requestCode) {
        if (requestCode == 100) {
            adapter.clear();
            pageNum = 0;
        }

        // The full-screen loader appears only while no customers are shown, so fetching later
        // pages keeps the list visible.
        if (adapter == null || adapter.getCount() == 0) {
            showLoading();
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNum", pageNum + "");
        // The page size of 20 matches the short-page test in onRequestSuccess.
        paramsMap.put("pageSize", "20");

        Message message = requestHandler.obtainMessage(requestCode);
        new GetCustomersRequest(this, paramsMap, message).execute();
    }

    private void showEmptyState() {
        loadingView3.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingView3.setIcon(R.drawable.ic_no_content);
        loadingView3.showRetry(AppUtil.getString2(R.string.customer_empty));
    }

    private void showLoading() {
        loadingView3.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingView3.showLoading();
    }

    /**
     * Any failed request, including a next-page load, replaces the whole list with the error view.
     */
    private void showError() {
        loadingView3.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingView3.showError(true);
    }

    @Override
    public void onRefresh() {
        loadCustomers(100);
    }

    /**
     * The list header is hidden, so the list never asks for a pull refresh.
     */
    @Override
    public void showExitDialog() {
    }

    @Override
    protected void onRequestError(int requestCode, ResponseError error) {
        showError();
        super.onRequestError(requestCode, error);
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object response) {
        try {
            ResultModel model = (ResultModel) response;
            // A non-zero status changes no views here.
            if (model.mStatusCode.equals("0")) {

                List<Customer> list = (ArrayList<Customer>) model.mObj;
                // The empty state is shown only when nothing is listed yet and the reply holds no
                // customers; this branch returns before the base class handler runs.
                if (adapter != null && adapter.getCount() == 0 && (list == null || list.size() == 0)) {
                    showEmptyState();
                    return;
                }

                // A fresh load finishes the refresh and scrolls back to the top; a page load only
                // finishes the footer loading.
                if (requestCode == 100) {
                    listView.refreshComplete();
                    listView.setSelection(0);
                } else {
                    listView.loadComplete();
                }
                adapter.addCustomers(list);

                // A full page of 20 leaves the footer active for another load; for example 7
                // customers mean the end was reached, so the footer is disabled.
                if (list.size() < 20) {
                    listView.disableFooter();
                }

                loadingView3.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                pageNum++;

            }
            super.onRequestSuccess(requestCode, response);
        } catch (Exception e) {
            // A failure while reading the reply, such as an unexpected mObj type, shows the error
            // view.
            e.printStackTrace();
            showError();
        }
    }


    @Override
    public void onLoadMore() {
        loadCustomers(101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStaticTexts runs right after the layout is set, because it looks up tv_error by id.
        setContentView(R.layout.activity_customer);
        setStaticTexts();
        ButterKnife.inject(this);
        listView = (IOSListView) findViewById(R.id.listView);
        loadingView3 = (LoadingInfoView) findViewById(R.id.loadingView);
        List<Customer> list = new ArrayList<Customer>();
        adapter = new CustomerAdapter(this, list);
        adapter.setListener(customerListener);
        listView.setAdapter(adapter);
        // The first load starts before the listeners are attached, while the header is still
        // visible.
        loadCustomers(100);
        loadingView3.setRefreshListener(this);

        listView.setListener(CustomerActivity.this);
        // With the header hidden the list offers no pull refresh; the enabled footer drives
        // onLoadMore.
        listView.setHeaderVisible(false);
        listView.setFooterEnabled(true);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.login_back_click);
        getSupportActionBar().setTitle(R.string.my_customers);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void setStaticTexts() {

        // Sets the error text shown by the loading view.
        TextView textView2 = (TextView) findViewById(R.id.tv_error);
        textView2.setText(AppUtil.getString2(R.string.retry_prompt_2));

        super.setStaticTexts();// 父类方法应置后
    }
}
