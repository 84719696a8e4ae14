/*
 * Searches orders by keyword and shows the results in a paged list. The search button copies the
 * typed text into keyword and resets the page to 0, then search() sends a request tagged with
 * message id 200. The reply comes back to onRequestSuccess or onRequestError, which fill or reset
 * the adapter and decide whether the footer may load another page. onLoadMore calls search() again
 * with the page number that the last full reply advanced. The static needRefresh flag makes
 * onResume rerun the first page, and search() clears it whenever it starts from page 0.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.OrderItemAdapter;
import com.fenvolin.youshop.model.OrderItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SearchOrderRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.CallOperateDialog;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.IOSListView.IOSListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchOrderActivity extends BaseActivity implements
		OnScrollListener, IOSListViewListener {
	/**
	 * Static, so code outside this screen can set it to ask for a first-page reload on resume; a
	 * page-0 search() resets it to false.
	 */
	public static boolean needRefresh = false;
	/**
	 * Bundles the adapter with the page number to request next; pageNum 0 means the next reply
	 * replaces the list instead of adding to it.
	 */
	public static class ListAdapterInfo {
		public int pageNum;
		public OrderItemAdapter adapter;
		final SearchOrderActivity activity;

		public ListAdapterInfo(SearchOrderActivity activity) {
			this.activity = activity;
			adapter = new OrderItemAdapter(this.activity);
			pageNum = 0;
		}
	}
	
	protected TextView clearButton;
	protected TextView searchButton;
	protected EditText searchInput;
	
	protected IOSListView listView;
	private TextView emptyView;
	CallOperateDialog operateDialog;
	public String keyword = "";
	ListAdapterInfo adapterInfo;
	private boolean hasMore = false;
	/**
	 * Sent as pageSize with each request and compared with the reply size, so a reply shorter than
	 * 20 rows is treated as the last page.
	 */
	private int pageSize = 20;

	/**
	 * Row callbacks from the adapter: a tapped order opens its details screen for a result, and a
	 * status action shows the call dialog with the row's phone number.
	 */
	private OrderListener orderListener = new OrderListener() {
		@Override
		public void onOrderItemSelected(OrderItem orderItem, int position) {
			Intent intent = new Intent(getApplicationContext(),
					OrderInfoActivity.class);
			intent.putExtra("orderID", orderItem.getOrderID());
			startActivityForResult(intent, 110);
		}

		@Override
		public void onOrderStatusChanged(String phone, int status) {
			operateDialog.setPhoneNumber(phone);
			operateDialog.show();
		}
	};
	
	@Override
	protected void onRequestError(int msgId, ResponseError error) {
		super.onRequestError(msgId, error);
		loadingView.dismiss();
		// Only the search message is handled. A first-page failure swaps the whole content for the
		// tappable error view, while a failed later page keeps the loaded rows and only shows a
		// toast.
		if (msgId == 200) {
			if (adapterInfo.pageNum == 0) {
				contentView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.request_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onRequestSuccess(int msgId, Object obj) {
		super.onRequestSuccess(msgId, obj);
		try {
			loadingView.dismiss();
			ResultModel resultModel = (ResultModel) obj;
			if (msgId == 200) {
				// A status code other than "0" counts as a failure and shows the error view,
				// whatever page was asked for.
				if (!resultModel.mStatusCode.equals("0")) {
					contentView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					ArrayList<OrderItem> result = null;
					if (resultModel.mObj != null) {
						result = (ArrayList<OrderItem>) resultModel.mObj;
					}
					// Page 0 is a fresh search, so rows from an earlier keyword are dropped before
					// new ones are added.
					if (adapterInfo.pageNum == 0) {
						adapterInfo.adapter.clear();
					}
					// An empty or missing first page shows the empty hint; notifyDataSetChanged is
					// still needed so the rows cleared above disappear from the list.
					if (adapterInfo.pageNum == 0
							&& (result == null || result.size() == 0)) {
						adapterInfo.adapter.notifyDataSetChanged();
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
						// Example: with pageSize 20, a reply of 20 rows adds them, enables the
						// footer and moves pageNum from 0 to 1, so onLoadMore asks for page 1. A
						// reply of 7 rows adds them and disables the footer, leaving pageNum
						// unchanged.
						if (result.size() < pageSize) {
							hasMore = false;
							listView.setFooterEnabled(hasMore);
							adapterInfo.adapter.addItems(result);
						} else {
							hasMore = true;
							listView.setFooterEnabled(true);
							adapterInfo.adapter.addItems(result);
							adapterInfo.pageNum++;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty, so this screen does nothing when asked to show an exit dialog.
	 */
	@Override
	public void showExitDialog() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_order);
		setStaticTexts();
		loadingView = new DefLoading(this, 0);
		View titleBar = findViewById(R.id.title_layout);
		// The shared title bar and the plain search layout are hidden in favour of the order
		// search layout.
		titleBar.setVisibility(View.GONE);
		View scompleteView = findViewById(R.id.youshop_order_search_layout);
		View search = findViewById(R.id.youshop_search_layout);
		search.setVisibility(View.GONE);
		scompleteView.setVisibility(View.VISIBLE);
		contentView = findViewById(R.id.content_layout);
		operateDialog = new CallOperateDialog(this, R.style.BottomDialog);
		adapterInfo = new ListAdapterInfo(this);
		adapterInfo.adapter.setOrderListener(orderListener);
		listView = (IOSListView) findViewById(R.id.ios_list_view);
		listView.setAdapter(adapterInfo.adapter);
		listView.setListener(this);
		listView.setOnScrollListener(this);
		listView.setHeaderVisible(false);
		listView.setFooterEnabled(hasMore);
		emptyView = (TextView)findViewById(R.id.ios_list_empty_hint);
		emptyView.setText(AppUtil.getString2(R.string.search_order_empty));

		clearButton = (TextView) findViewById(R.id.search_clear_button);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setText("");
				clearButton.setVisibility(View.GONE);
			}
		});

		searchButton = (TextView) findViewById(R.id.search_text_button);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.hideSoftInput(SearchOrderActivity.this,getCurrentFocus());
				keyword = searchInput.getText().toString();
				adapterInfo.pageNum = 0;
				search();
			}
		});
		// Search starts disabled; the text watcher below enables it only while the input holds
		// text.
		searchButton.setClickable(false);

		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setHint(AppUtil.getString2(R.string.search_order_hint));
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

				// Empty input hides the clear button and disables search, so the button cannot
				// start a search with an empty keyword.
				if (searchInput.getText().toString().equals("")) {
					clearButton.setVisibility(View.GONE);
					searchButton.setTextColor(0xFFC4C4C4);
					searchButton.setClickable(false);
				} else {
					clearButton.setVisibility(View.VISIBLE);
					searchButton.setTextColor(0xFFFFFFFF);
					searchButton.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

		});
		errorView = findViewById(R.id.error_layout);
		errorView.setVisibility(View.GONE);
		TextView error = (TextView) errorView.findViewById(R.id.error);
		error.setText(AppUtil.getString2(R.string.request_failed));
		// Tapping the error view retries from the first page with the keyword already stored.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapterInfo.pageNum = 0;
				search();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when needRefresh is set; even then search() does nothing if no keyword has
		// been entered yet.
		if (needRefresh) {
			adapterInfo.pageNum = 0;
			search();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onLoadMore() {
		search();
	}

	
	/**
	 * Does nothing while keyword is empty. For page 0 it shows the loading view, turns the footer
	 * off and scrolls to the top before sending. The request carries pageSize, pageNum and keyWord
	 * as strings.
	 */
	public void search() {
		if (!TextUtils.isEmpty(keyword)) {
			if (adapterInfo.pageNum == 0) {
				loadingView.show();
				hasMore = false;
				listView.setFooterEnabled(hasMore);
				needRefresh = false;
				listView.setSelection(0);
			}
			// Tagging the message with 200 lets onRequestSuccess and onRequestError recognise the
			// reply to this search.
			Message msg = requestHandler.obtainMessage(200);
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageSize", "" + pageSize);
			params.put("pageNum", "" + adapterInfo.pageNum);
			params.put("keyWord", "" + keyword);
			SearchOrderRequest request = new SearchOrderRequest(
					AppUtil.getAppContext(), params, msg);
			request.execute();
		}
	}
	
	@Override
	protected void setStaticTexts() {
		TextView input = (TextView) findViewById(R.id.search_text_button);
		input.setText(AppUtil.getString2(R.string.search_order_button));
		super.setStaticTexts();
	}
}
