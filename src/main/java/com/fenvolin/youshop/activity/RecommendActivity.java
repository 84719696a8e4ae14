/*
 * Shows a list of recommended shops loaded from the server and lets the user collect them. The
 * "from" intent extra picks the mode. With "regist", every loaded shop starts selected, per-item
 * toggles are ignored, and a batch menu item sends all selected IDs in one request. Otherwise each
 * toggle at once sends a collect or cancel request. Every request answers through a requestHandler
 * message whose code picks the branch in onRequestSuccess. Back, home and a successful batch all
 * leave through finishWithRefresh.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.RecommendAdapter;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.RecommendModel;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.BatchCollectRequest;
import com.fenvolin.youshop.request.RecommendRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.ShopCancelCollectRequest;
import com.fenvolin.youshop.request.ShopCollectRequest;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.IOSListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendActivity extends BaseActivity implements
		RecommendAdapter.onCollectShopListener{

	/**
	 * Message codes for requestHandler that tell onRequestSuccess which request answered.
	 */
	private static final int REQUEST_RECOMMEND = 1;
	private static final int REQUEST_COLLECT_CANCEL = 2;
	private static final int REQUEST_COLLECT = 3;
	private static final int REQUEST_COLLECT_BATCH = 4;

	// bound in RecommendActivity$$ViewInjector
	IOSListView listView;
	Toolbar toolbar;
	CircularProgressBar progressBar;

	private RecommendAdapter adapter;
	private String source;
	private ArrayList<RecommendModel> recommendList = new ArrayList<RecommendModel>();

	/**
	 * Sent as pagenum; at this value the request asks for page 1 with 20 items per page.
	 */
	private int page = 1;

	/**
	 * Requests one page of recommendations for the country saved at login, or an empty country if
	 * none is stored; the list arrives as REQUEST_RECOMMEND.
	 */
	private void showExitDialog(){
		Message message = requestHandler.obtainMessage(REQUEST_RECOMMEND);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagenum", String.valueOf(page));
		params.put("pagesize", String.valueOf(20));
		params.put("country", PreferenceUtil.getString(
				"sp_key_login_country", ""));
		new RecommendRequest(this, params, message).execute();
	}

	private void cancelCollect(String sellerId) {
		Message message = requestHandler.obtainMessage(REQUEST_COLLECT_CANCEL);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("seller_id", sellerId);
		new ShopCancelCollectRequest(this, params, message).execute();
		LoggerFactory.logEvent(R.string.collect_cancel);
	}

	/**
	 * Gathers the IDs of selected shops and sends them as a JSON array string, e.g. IDs 12 and 34
	 * become ["12","34"] under seller_ids; the answer comes back as REQUEST_COLLECT_BATCH.
	 */
	private void submitBatchCollect() {
		try {
			if (!loadingView.isShowing())
				loadingView.show();
			ArrayList<String> urls = new ArrayList<String>();
			for (RecommendModel m : recommendList) {
				if (m.getSelect())
					urls.add(m.getId());
			}

			// With nothing selected no request is made and the screen closes at once.
			if (urls.size() == 0) {
				finishWithRefresh();
				return;
			}

			Message message = requestHandler
					.obtainMessage(REQUEST_COLLECT_BATCH);
			HashMap<String, String> params = new HashMap<String, String>();
			GsonBuilder builder = new GsonBuilder();
			builder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = builder.create();
			params.put("seller_ids", gson.toJson(urls));
			new BatchCollectRequest(this, params, message).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void collectShop(String sellerId) {
		Message message = requestHandler.obtainMessage(REQUEST_COLLECT);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("seller_id", sellerId);
		new ShopCollectRequest(this, params, message).execute();
	}

	/**
	 * The broadcast goes out before finish so receivers of refresh_timeline reload even when no
	 * batch was sent.
	 */
	private void finishWithRefresh() {
		// 手动刷新数据
		sendBroadcast(new Intent("com.fenvolin.youshop.action.refresh_timeline"));
		finish();
	}

	@Override
	protected void onRequestError(int what, ResponseError error) {
		// Both progress indicators are cleared for any failed request code before the network
		// toast.
		progressBar.setVisibility(View.GONE);
		loadingView.dismiss();
		Toast.makeText(this, R.string.network_fault, Toast.LENGTH_SHORT)
				.show();
		super.onRequestError(what, error);
	}

	@Override
	protected void onRequestSuccess(int what, Object result) {
		try {
			progressBar.setVisibility(View.GONE);
			loadingView.dismiss();
			ResultModel ret = (ResultModel) result;
			switch (what) {
				case REQUEST_RECOMMEND:
					// Only status "0" adds items; any other status leaves the list unchanged.
					if (TextUtils.equals(ret.mStatusCode, "0")) {
						@SuppressWarnings("unchecked")
						ArrayList<RecommendModel> list = (ArrayList<RecommendModel>) ret.mObj;
						for (RecommendModel recommendModel : list) {
							// Shops start selected only in "regist" mode, so a batch submit
							// includes every shop the user did not untick.
							recommendModel.setSelect(TextUtils.equals(source, "regist")
									? true
									: false);
						}
						// New items are appended, so earlier pages stay in the list.
						recommendList.addAll(list);
						adapter.notifyDataSetChanged();
					}
					break;
				// Single collect and cancel answers need no handling beyond hiding the indicators
				// above.
				case REQUEST_COLLECT_CANCEL:
					break;
				case REQUEST_COLLECT:
					break;
				case REQUEST_COLLECT_BATCH:
					// Only a successful batch closes the screen; a failed status leaves it open
					// with the selection intact.
					if (TextUtils.equals(ret.mStatusCode, "0"))
						finishWithRefresh();
					break;
				default:
					break;
			}
			super.onRequestSuccess(what, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCollect(String sellerId, boolean collect) {
		// In "regist" mode toggles send nothing; the choice is read later by submitBatchCollect.
		if (TextUtils.equals(source, "regist"))
			return;
		if (collect) {
			collectShop(sellerId);
		} else {
			cancelCollect(sellerId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		ButterKnife.inject(this);
		// loadingView must exist before any request answer or batch submit calls dismiss or show
		// on it.
		loadingView = new DefLoading(this, 0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.app_name_for_activity);
		source = getIntent().getStringExtra("from");
		// In "regist" mode no back arrow is shown, though back and home still leave through
		// finishWithRefresh.
		if (!TextUtils.equals(source, "regist"))
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		listView.setFooterEnabled(false);
		listView.setHeaderVisible(false);
		// The adapter shares recommendList, so addAll plus notifyDataSetChanged in
		// onRequestSuccess updates the list view.
		adapter = new RecommendAdapter(this, recommendList);
		adapter.setCollectListener(this);
		listView.setAdapter(adapter);
		// Loads the first page of recommendations once the adapter is ready.
		showExitDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The batch menu appears only in "regist" mode, the only mode where items stay selected
		// until a batch submit.
		if (TextUtils.equals(source, "regist")) {
			getMenuInflater().inflate(R.menu.batch_menu, menu);
			return true;
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed so the refresh broadcast is sent before the screen closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishWithRefresh();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, known or not, is reported as handled.
		switch (item.getItemId()){
			case R.id.action_batch:
				submitBatchCollect();
				break;
			case android.R.id.home:
				finishWithRefresh();
				break;
		}
		return true;
	}

}
