/*
 * Shows a paged income list with header totals, loading twenty records per request and adding each
 * page as the user scrolls near the bottom. loadIncomes sends a request for the current pageNum.
 * onRequestSuccess fills the header on the first page, appends rows through the Adapter, decides
 * whether more pages follow and advances pageNum. onRequestError resets the loading flag so a
 * later scroll can retry. The loading and hasMore flags are shared by the request callbacks and
 * the scroll listener, so a new page is requested only when no request is pending and the last
 * page was full. Header buttons and a dialog lead to a bank-card binding web page with the login
 * token appended.
 */
package com.fenvolin.youshop.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.manager.InterfaceManager;
import com.fenvolin.youshop.model.Income;
import com.fenvolin.youshop.model.Incomes;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetIncomesRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.DealImages;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeActivity extends BaseActivity {
	/**
	 * Zero-based index of the next page to request. It advances only after a successful page, so a
	 * failed request is retried with the same number.
	 */
	public int pageNum = 0;

	ListView listView;
	TextView totalText, frozenText, balanceText;
	View frozenView, frozenRow;
	Adapter adapter;
	LinearLayout loadMoreLayout;
	View footerView;
	/**
	 * hasMore is set by showLoadMore and hideLoadMore. loading is true from loadIncomes until a
	 * request callback runs. The scroll listener loads another page only when hasMore is true and
	 * loading is false.
	 */
	boolean hasMore;
	boolean loading;
	/**
	 * Count of list rows up to the last visible one, header included. onScroll writes it and the
	 * idle-scroll check reads it.
	 */
	int scrollPosition = 0;
	Dialog tipDialog;
	DealImages dealImages = new DealImages();

	@Override
	protected void onRequestError(int requestID, ResponseError error) {
		// Cleared first so a failed page does not block further paging attempts.
		loading = false;
		if (loadingView != null && loadingView.isShowing() && !isFinishing())
			loadingView.dismiss();

		// A failure on the first page leaves nothing to show, so the empty state replaces the
		// content. Later pages keep the rows already shown and only show a toast.
		if (pageNum == 0)
			showEmptyView();
		else
			Toast.makeText(getApplicationContext(),
					AppUtil.getString2(R.string.data_error),
					Toast.LENGTH_LONG).show();

		super.onRequestError(requestID, error);
	}

	@Override
	protected void onRequestSuccess(int requestID, Object result) {
		loading = false;
		try {
			if (loadingView != null && loadingView.isShowing() && !isFinishing())
				loadingView.dismiss();
			showContentView();

			// Status code "0" marks success. Any other code still dismisses the loader and shows
			// the content, but changes no data and does not advance pageNum.
			ResultModel model = (ResultModel) result;
			if (model.mStatusCode.equals("0")) {
				Incomes incomes = (Incomes) model.mObj;
				if (incomes != null && incomes.getItems() != null) {
					// Header totals are read only from the first page, so later pages leave them
					// untouched. The frozen row and its label are hidden together when no frozen
					// amount is sent.
					if (pageNum == 0) {
						totalText.setText(incomes.getTotal2());
						if(TextUtils.isEmpty(incomes.getTotal_frozen())){
							frozenView.setVisibility(View.GONE);
							frozenRow.setVisibility(View.GONE);
						} else{
							frozenView.setVisibility(View.VISIBLE);
							frozenRow.setVisibility(View.VISIBLE);
							frozenText.setText(incomes.getTotal_frozen());
						}
						balanceText.setText(incomes.getTotal());
					}
					adapter.addIncomes(incomes.getItems());
					// Checked on the adapter's accumulated list, not the new page, so the empty
					// hint shows only when nothing at all has been loaded.
					if (adapter.incomes.size() == 0)
						emptyView.setVisibility(View.VISIBLE);
					else
						emptyView.setVisibility(View.GONE);
					// A page shorter than the page size of 20 is taken as the last one. For 45
					// records, pages 0 and 1 bring 20 each and page 2 brings 5, which hides the
					// footer and stops paging.
					if (incomes.getItems().size() < 20) // 数据无下页
						hideLoadMore();
					else
						showLoadMore();
					pageNum++;
				}
			}

			super.onRequestSuccess(requestID, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadIncomes() {
		// The full-screen loader is used only for the first page. Later pages load behind the
		// footer row.
		if (pageNum == 0)
			loadingView.show();
		loading = true;

		Map<String, String> param = new HashMap<String, String>();
		// Both values are sent as strings. pageSize must match the 20 that onRequestSuccess uses
		// to detect the last page.
		param.put("pageNum", pageNum + "");
		param.put("pageSize", "20");
		// The message is tagged 100 and handed to the request, which reports back through
		// onRequestSuccess or onRequestError.
		Message msg = requestHandler.obtainMessage(100);
		GetIncomesRequest dor = new GetIncomesRequest(IncomeActivity.this,
				param, msg);
		dor.execute();
	}

	public void showLoadMore() {
		hasMore = true;
		loadMoreLayout.setVisibility(View.VISIBLE);
	}

	public void hideLoadMore() {
		hasMore = false;
		loadMoreLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups made during the base setup
		// already see this layout.
		setContentView(R.layout.income_activity_layout);
		super.onCreate(savedInstanceState);
		setStaticTexts();
		loadingView = new DefLoading(this, 0);

		// The footer is inflated with no parent and stays hidden until a full page shows that more
		// data may follow.
		footerView = getLayoutInflater().inflate(R.layout.load_more_layout, null);
		 ((TextView)footerView.findViewById(R.id.loadMoreText)).setText(AppUtil.getString2(R.string.loadmore));
         loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadMoreLayout);
         hideLoadMore();

		listView = (ListView) findViewById(R.id.incomeListView);
		LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.income_list_header, null);

		((TextView) headerView.findViewById(R.id.total)).setText(AppUtil.getString2(R.string.income_total));
		((TextView) headerView.findViewById(R.id.frozen)).setText(AppUtil.getString2(R.string.recover_money));
		((TextView) headerView.findViewById(R.id.balance)).setText(AppUtil.getString2(R.string.can_withdraw_money));
		((TextView) headerView.findViewById(R.id.loadMoreText)).setText(AppUtil.getString2(R.string.income_count));
		((TextView) headerView.findViewById(R.id.exit)).setText(AppUtil.getString2(R.string.bind_bank_card));

		totalText = (TextView) headerView.findViewById(R.id.incomeTotal);
		frozenText = (TextView) headerView.findViewById(R.id.incomeFrozen);
		balanceText = (TextView) headerView.findViewById(R.id.incomeBalance);
		frozenView = headerView.findViewById(R.id.frozen_layout);
		frozenRow = headerView.findViewById(R.id.recover);
		headerView.findViewById(R.id.redPoint).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The frozen-amount tip dialog is built on the first tap and reused afterwards.
				if(tipDialog == null){
					AlertDialog.Builder builder = new AlertDialog.Builder(IncomeActivity.this);
					builder.setMessage(AppUtil.getString2(R.string.frozen_tip));
					builder.setPositiveButton(AppUtil.getString2(R.string.i_know), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					tipDialog = builder.create();
				}
				tipDialog.show();
			}
		});

		// Header and footer are added before setAdapter, which older ListView releases require
		// because the adapter is wrapped at that point.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		// The adapter keeps this list as its backing list and grows it in place.
		ArrayList<Income> incomes = new ArrayList<Income>();
		adapter = new Adapter(getApplicationContext(), incomes);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post, long id) {
				// header and footer rows report id -1; list positions are shifted by the header
				if (id != -1) {
					// post - 1 turns the list position into an adapter index, because the header
					// occupies position 0.
					String type = adapter.getIncome(post - 1).getType();
					Intent intent;
					// Type "1" opens the order page keyed by orderID. Other types open the income
					// detail page keyed by node_id.
					if ("1".endsWith(type)) {
						intent = new Intent(getApplicationContext(), OrderInfoActivity.class);
						intent.putExtra("orderID", adapter.getIncome(post - 1).getId());
					}
					else if ("2".endsWith(type)) {
						intent = new Intent(getApplicationContext(), IncomeInfoActivity.class);
						intent.putExtra("node_id", adapter.getIncome(post - 1).getId());
					}
					else {
						intent = new Intent(getApplicationContext(), IncomeInfoActivity.class);
						intent.putExtra("node_id", adapter.getIncome(post - 1).getId());
					}
					startActivity(intent);
				}
			}
		});

		// Must run after listView is assigned, because it installs the scroll listener on it. It
		// also sets emptyView, which onRequestSuccess uses.
		showExitDialog();
		loadIncomes();
		
		if(!isNetworkReady())
			showErrorDialog();
	}

	void openBindCardPage(){
        // A URL stored in preferences takes precedence, and the built-in constant is used when
        // none is stored.
        String url = PreferenceUtil.getString("sp_key_bindBankCardUrl", "");
        if (TextUtils.isEmpty(url))
            url = Constants.bankCardUrl;
        String token = InterfaceManager.getInstance().getTokenParams();
        String suffix = "";
        // Picks the separator before the token. "page" becomes "page?token" and "page?a=1" becomes
        // "page?a=1&token". A URL already ending in "?" or "&" gets the token directly.
        if (url.contains("?")) {
            if (!(url.endsWith("?") || url.endsWith("&")))
                suffix = "&";
        } else {
            suffix = "?";
        }
        url += suffix + token;
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", AppUtil.getString2(R.string.bind_bank_card));
        startActivity(intent);
	}
	
	private boolean isNetworkReady(){
		return true;
	}
	
	private AlertDialog alertDialog;
	private void showErrorDialog() {
		try {
			// Built once and reused on later calls.
			if (alertDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(IncomeActivity.this);
				builder.setMessage(AppUtil.getString2(R.string.network_error));
				builder.setPositiveButton(AppUtil.getString2(R.string.know), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				});
				builder.setNegativeButton(AppUtil.getString2(R.string.to_add_bank_card), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						openBindCardPage();
					}
				});
				alertDialog = builder.create();
			}
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	View emptyView;
	public void showExitDialog() {
		((TextView)findViewById(R.id.title_tv)).setText(AppUtil.getString2(R.string.withdraw_money));
		findViewById(R.id.back_iv).setOnClickListener(IncomeActivity.this.backClickListener);
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        openBindCardPage();
					}
				});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with the header at row 0 and 19 rows visible from the top, this becomes
				// 19.
				scrollPosition = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// adapter.getCount() counts data rows only. With 20 loaded records the test
					// needs at least 19, which means the header plus the first 18 records are in
					// view. So the next page is requested when scrolling stops with at most two
					// records still below the screen.
					if (hasMore && !loading && scrollPosition > adapter.getCount()-2)
						loadIncomes();
					break;
				default:
					break;
				}
			}
		});

		emptyView = findViewById(R.id.top_ll);
	}

	@Override
    public void initView() {
        contentView = findViewById(R.id.showView);
        errorView = findViewById(R.id.error_layout);
        // Tapping the error view restarts from page 0. Refetched rows are merged by addIncomes,
        // which skips rows the list already contains.
        errorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	loadingView.show();
                pageNum = 0;
                loadIncomes();
            }
        });
    }

	@Override
	protected void setStaticTexts() {
		((TextView)findViewById(R.id.top_ll)).setText(AppUtil.getString2(R.string.no_income_record));
		((TextView)findViewById(R.id.loadMoreText)).setText(AppUtil.getString2(R.string.data_error));
		super.setStaticTexts();
	}
	
	/**
	 * Backs the list with the activity's Income records, drops duplicates when adding and styles
	 * each row by its position.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Replaced in the constructor by the list the activity passes in.
		 */
		ArrayList<Income> incomes = new ArrayList<Income>();
		Holder holder;

		public Adapter(Context context, ArrayList incomes) {
			this.incomes = incomes;
			inflater = LayoutInflater.from(context);
		}

		public Income getIncome(int position) {
			return incomes.get(position);
		}

		/**
		 * Appends only records not already contained, compared by Income.equals. The list is
		 * refreshed only if at least one record was added, and null or empty input changes
		 * nothing.
		 */
		public void addIncomes(List<Income> newIncomes) {
			boolean updated = false;
			if (newIncomes != null && newIncomes.size() > 0) {
				for (int i = 0; i < newIncomes.size(); i++) {
					if (incomes.contains(newIncomes.get(i)) == false) {
						incomes.add(newIncomes.get(i));
						updated = true;
					}
				}
			}
			if (updated)
				notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return incomes == null ? 0 : incomes.size();
		}

		@Override
		public Object getItem(int position) {
			return getIncome(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so data rows never get the -1 that the click
			// listener treats as header or footer.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates the layout, sets its label texts once and stores a Holder in its
			// tag. Recycled rows reuse that Holder.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.income_item_layout, null);
				
				((TextView)convertView.findViewById(R.id.name)).setText(AppUtil.getString2(R.string.order_name));
				((TextView)convertView.findViewById(R.id.time)).setText(AppUtil.getString2(R.string.time));
				((TextView)convertView.findViewById(R.id.msg)).setText(AppUtil.getString2(R.string.income_msg));
				((TextView)convertView.findViewById(R.id.state)).setText(AppUtil.getString2(R.string.current_state));
				
				holder.rootView = (View) convertView.findViewById(R.id.root_layout);
				holder.imageView = (ImageView) convertView.findViewById(R.id.incomePictrue);
				holder.titleView = (TextView) convertView.findViewById(R.id.name);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.msgView = (TextView) convertView.findViewById(R.id.msg);
				holder.statusView = (TextView) convertView.findViewById(R.id.state);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The background shows the row's place in the group: first, last or middle. A single
			// row counts as first.
			if (position == 0) {
				holder.rootView.setBackgroundResource(R.drawable.skin_upandown_setting_selector);
			} else if (position == getCount() - 1) {
				holder.rootView.setBackgroundResource(R.drawable.skin_down_setting_selector);
			} else {
				holder.rootView.setBackgroundResource(R.drawable.skin_middle_top_setting_selector);
			}
			Income income = incomes.get(position);
			holder.titleView.setText(income.getTitle());
			holder.timeView.setText(income.getAdd_time());
			holder.msgView.setText(income.getMsg());
			holder.statusView.setText(income.getStatus());
			// A null image URL shows the default picture directly. Otherwise the loader is given
			// the same picture as its fallback.
			if (income.getImg() == null)
				holder.imageView
						.setImageResource(R.drawable.browse_default_image);
			else
				ImgDownloadHelper.displayWithType("babysnap",
						income.getImg(),
						holder.imageView,
						R.drawable.browse_default_image);
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class Holder {  
        View rootView;  
        ImageView imageView;  
        TextView titleView, timeView, msgView, statusView; 
	}  
}
