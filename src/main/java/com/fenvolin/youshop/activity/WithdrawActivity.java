/*
 * Shows withdrawal records in two tabs with paging. switchTab sets the tab, resets the page to 0
 * and calls loadData. loadData sends a page request whose message code, 1001 or 1002, marks the
 * tab. onRequestSuccess then fills or extends the adapter and decides whether more pages remain.
 * The list's load-more callback calls loadData again with the advanced page number. onCreate
 * builds the header, binds views, sets up the adapter and the know-more link, then opens tab 0.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.WithdrawItem;
import com.fenvolin.youshop.request.GetWithdrawRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.IOSListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements IOSListView.IOSListViewListener {
	
    TextView titleName;
	/**
	 * Back finishes the activity directly.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	TextView backButton;
	TextView emptyTip;
	TextView leftBalanceText;
	void onNotWithdrawTab() {
		switchTab(0);
	}
	TextView notWithdrawTab;
	void onFinishWithdrawTab() {
		switchTab(1);
	}
	TextView finishWithdrawTab;
	TextView withdrawDesc;
	
	/**
	 * Header positions are ignored: the list's own pull header and the one onCreate adds.
	 */
	void toOrderInfo(int position) {
		Timber.log("toOrderInfo " + position);
		// With two headers, a tap at position 2 maps to adapter item 0.
		if (position >= listView.getHeaderViewsCount()) {
			WithdrawItem item = (WithdrawItem) listAdapterInfo.adapter.getItem(position - listView.getHeaderViewsCount());
			if (item != null) {
				Timber.log("toOrderInfo order_id " + item.getOrder_id());
				Intent intent = new Intent(getApplicationContext(), OrderInfoActivity.class);
				intent.putExtra("orderID", item.getOrder_id());
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void showExitDialog() {
		
	}
	
	WithdrawActivity$ListAdapterInfo listAdapterInfo;
	IOSListView listView;
	/**
	 * 0 is the not-withdrawn tab and 1 the finished tab; the value picks the request code and
	 * whether transit=1 is sent.
	 */
	int tabType = 0;
	/**
	 * True only after a full page came back; it drives the list footer that triggers onLoadMore.
	 */
	boolean hasMore = false;
	/**
	 * Rows per page; a reply shorter than this ends paging.
	 */
	int pageSize = 20;
	/**
	 * Balance passed in by the caller, or 0 when the extra is absent; it is only displayed.
	 */
	double leftBalance;
	
	@Override
	protected void onRequestError(int request, ResponseError e) {
		// Hides the loading view before the base error handling runs, but not once the activity is
		// finishing.
		if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
			loadingView.dismiss();
		}
		super.onRequestError(request, e);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onRequestSuccess(int request, Object obj) {
		ResultModel rs = null;
		try {
			rs = (ResultModel) obj;
			// 1001 answers tab 0 and 1002 answers tab 1; both branches fill the list the same way.
			if (request == 1001) {
				if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
					loadingView.dismiss();
				}
				ArrayList<WithdrawItem> list = null;
				if (rs != null && rs.mObj != null) {
					list = (ArrayList<WithdrawItem>) rs.mObj;
				}
				if (rs != null && !TextUtils.isEmpty(rs.message)) {
					withdrawDesc.setText(rs.message);
				}
				// Page 0 means a fresh load or a tab switch, so old rows are cleared before new
				// ones are added.
				if (listAdapterInfo.pageNum == 0) {
					listAdapterInfo.adapter.clear();
				}
				if (list != null) {
					// With pageSize 20, a reply of 20 rows keeps hasMore true and moves pageNum
					// from 0 to 1, so the next load asks for page 1. A reply of 7 rows sets
					// hasMore false, leaves pageNum as it is and hides the footer.
					if (list.size() < pageSize) {
						hasMore = false;
						listView.setFooterEnabled(hasMore);
						listAdapterInfo.adapter.addItems(list);
					} else {
						hasMore = true;
						listView.setFooterEnabled(hasMore);
						listAdapterInfo.adapter.addItems(list);
						listAdapterInfo.pageNum += 1;
					}
				}
				listAdapterInfo.adapter.notifyDataSetChanged();
				// Visibility follows the size of this reply alone, not the adapter's total.
				if (list == null || list.size() == 0) {
					emptyTip.setVisibility(View.VISIBLE);
				} else {
					emptyTip.setVisibility(View.GONE);
				}
			} else if (request == 1002) {
				if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
					loadingView.dismiss();
				}
				ArrayList<WithdrawItem> list = null;
				if (rs != null && rs.mObj != null) {
					list = (ArrayList<WithdrawItem>) rs.mObj;
				}
				if (rs != null && !TextUtils.isEmpty(rs.message)) {
					withdrawDesc.setText(rs.message);
				}
				if (listAdapterInfo.pageNum == 0) {
					listAdapterInfo.adapter.clear();
				}
				if (list != null) {
					if (list.size() < pageSize) {
						hasMore = false;
						listView.setFooterEnabled(hasMore);
						listAdapterInfo.adapter.addItems(list);
					} else {
						hasMore = true;
						listView.setFooterEnabled(true);
						listAdapterInfo.adapter.addItems(list);
						listAdapterInfo.pageNum += 1;
					}
				}
				listAdapterInfo.adapter.notifyDataSetChanged();
				if (list == null || list.size() == 0) {
					emptyTip.setVisibility(View.VISIBLE);
				} else {
					emptyTip.setVisibility(View.GONE);
				}
			}
			// The base handling runs after the list update. Any exception here, including a failed
			// cast, is only logged.
			super.onRequestSuccess(request, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLoadMore() {
		Timber.log("onLoadMore");
		loadData();
	}
	
	void switchTab(int tabType) {
		this.tabType = tabType;
		// Any tab tap, even on the current tab, restarts at page 0 and reloads.
		listAdapterInfo.pageNum = 0;
		// The selected tab gets the org_rect background and the 0xffbe0c0c text color; the other
		// tab gets the gray background and the 0xff7a7a7a text color.
		if (this.tabType == 0) {
			notWithdrawTab.setBackgroundResource(R.drawable.org_rect_with_top_css);
			notWithdrawTab.setTextColor(0xffbe0c0c);
			finishWithdrawTab.setBackgroundResource(R.drawable.gray_rect_with_top_css);
			finishWithdrawTab.setTextColor(0xff7a7a7a);
		} else {
			notWithdrawTab.setBackgroundResource(R.drawable.gray_rect_with_top_css);
			notWithdrawTab.setTextColor(0xff7a7a7a);
			finishWithdrawTab.setBackgroundResource(R.drawable.org_rect_with_top_css);
			finishWithdrawTab.setTextColor(0xffbe0c0c);
		}
		
		loadData();
	}
	
	 public void loadData() {
		Timber.log("loadData " + listAdapterInfo.pageNum);
	    // Shows the loading view only if it is not already up, so repeated loads don't show it
	    // twice.
	    if (loadingView != null && !loadingView.isShowing() && !isFinishing()) {
			loadingView.show();
		}
	    emptyTip.setVisibility(View.GONE);
		// A first-page load hides the footer and scrolls to the top until the reply decides
		// whether more pages exist.
		if (listAdapterInfo.pageNum == 0 ) {
			hasMore = false;
			listView.setFooterEnabled(hasMore);
			listView.setSelection(0);
		}
		Message msg = null;
		if (tabType == 0) {
			msg = requestHandler.obtainMessage(1001);
		} else {
			msg = requestHandler.obtainMessage(1002);
		}
		
		Map<String, String> params = new HashMap<String, String>();
		// Sends pageSize and the zero-based pageNum; transit=1 is added only for tab 1.
		params.put("pageSize", Integer.toString(pageSize));
		params.put("pageNum", Integer.toString(listAdapterInfo.pageNum));
		if (tabType == 1) {
			params.put("transit", "1");
		}
		GetWithdrawRequest getRequest = new GetWithdrawRequest(AppUtil.getAppContext(), params, msg);
		getRequest.execute();
     }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		// Created before any request so that loadData can show it.
		loadingView = new DefLoading(this, 0);
		listView = (IOSListView) findViewById(R.id.ios_list_view);
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.withdraw_header, null);
		// The header is added before setAdapter, which older ListView versions require. List
		// positions then count it, and toOrderInfo corrects for that.
		listView.addHeaderView(layout);
		ButterKnife.inject(this);
		titleName.setText(AppUtil.getString(R.string.trade_info));
		backButton.setText(AppUtil.getString(R.string.common_back));
		// Shown after the user identifier prefix: a prefix P and 12.5 give "P12.5", and a whole
		// amount prints as 12.0 because the value is a double.
		leftBalance = getIntent().getDoubleExtra("leftBalance", 0);
		String identifier = AppUtil.getUserIdentifier();
		leftBalanceText.setText(identifier + leftBalance);
		listAdapterInfo = new WithdrawActivity$ListAdapterInfo(this);
        listView.setAdapter(listAdapterInfo.adapter);
        listView.setListener(this);
		listView.setFooterEnabled(hasMore);
        listView.setHeaderVisible(false);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.withdraw_desc));
       	// The span runs from the original length to the new end, so only the appended space and
       	// know-more text are clickable.
       	int start = ssb.length();
       	ssb.append(" " + getString(R.string.know_more));
       	int end = ssb.length();
       	ssb.setSpan(new WithdrawActivity$MyUrlSpan(this, Constants.knowMoreUrl), start, end, 0);
       	withdrawDesc.setText(ssb);
       	// Without LinkMovementMethod the span would not receive taps.
       	withdrawDesc.setMovementMethod(LinkMovementMethod.getInstance());
       	// Starting on tab 0 triggers the first load.
       	switchTab(0);
	}
}
