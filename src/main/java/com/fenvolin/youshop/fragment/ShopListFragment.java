/*
 * Shows seller search results for a keyword as a paged list. pageNum is the page being requested:
 * onLoadMore raises it before requesting, and an error or a non-"0" status lowers it again so the
 * next load asks for the same page. A reply for page 1 replaces the list and scrolls to the top,
 * while later pages append. When no sellers remain, the list is hidden and the empty view shown.
 */
package com.fenvolin.youshop.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.ShopListAdapter;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SimpleSearchRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.IOSListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopListFragment extends BaseFragment implements IOSListView.IOSListViewListener {

    IOSListView listView;
    TextView emptyView;
    CircularProgressBar progress;

    /**
     * Shared with the adapter, which is notified after each reply.
     */
    private List<SellerInfo> sellers = new ArrayList<SellerInfo>();
    private ShopListAdapter adapter;
    /**
     * Must be set through setKeyword before onViewCreated runs requestPage; it is sent as key.
     */
    private String keyword;
    private int pageSize = 20;
    private int pageNum = 1;
    private int searchType = SimpleSearchRequest.TYPE_SELLER;

    /**
     * Acts as a refresh: back to page 1 with the spinner shown, which replaces the list on reply.
     */
    @Override public void showExitDialog() {
        pageNum = 1;
        progress.setVisibility(View.VISIBLE);
        requestPage();
    }

    /**
     * Undoes the increment from onLoadMore, for example a failed page 3 sets pageNum back to 2.
     * Page 1 is never lowered.
     */
    @Override protected void onRequestError(int what, ResponseError error) {
        if (pageNum > 1) {
            pageNum--;
        }
        try {
            progress.setVisibility(View.GONE);
            listView.loadComplete();
            super.onRequestError(what, error);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override protected void onRequestSuccess(int what, Object result) {
        try {
            progress.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ResultModel model = (ResultModel) result;
            if (TextUtils.equals(model.mStatusCode, "0")) {
                // Unchecked cast; a different mObj type throws and is caught below.
                List<SellerInfo> sellerInfos = (List<SellerInfo>) model.mObj;
                listView.loadComplete();
                if (pageNum == 1) {
                    sellers.clear();
                }
                if (sellerInfos.size() > 0) {
                    sellers.addAll(sellerInfos);
                    listView.setFooterEnabled(true);
                }
                if (pageNum == 1) {
                    listView.setSelection(0);
                }
                adapter.notifyDataSetChanged();
                if (sellers.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // With pageSize 20, a page of 20 keeps the footer for more, while 13 disables it.
                if (sellerInfos.size() < pageSize) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestSuccess(what, result);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sends paging, search type, keyword and the current locale's country code, using what code 1.
     */
    private void requestPage() {
        Message msg = handler.obtainMessage(1);
        HashMap<String, String> input = new HashMap<>();
        input.put("pagesize", String.valueOf(pageSize));
        input.put("pagenum", String.valueOf(pageNum));
        input.put("type", String.valueOf(searchType));
        input.put("country", getActivity().getResources().getConfiguration().locale.getCountry());
        input.put("key", keyword);
        SimpleSearchRequest request = new SimpleSearchRequest(AppUtil.getAppContext(), input, msg, searchType);
        request.execute();
    }

    @Override public void onLoadMore() {
        pageNum++;
        requestPage();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_list, container, false);

        ButterKnife.inject(this, view);

        return view;
    }

    /**
     * The footer starts disabled and is enabled only once a reply brings sellers.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        listView.setHeaderVisible(false);
        listView.disableFooter();
        adapter = new ShopListAdapter(getActivity(), sellers);
        listView.setAdapter(adapter);
        listView.setListener(this);
        requestPage();
    }
}
