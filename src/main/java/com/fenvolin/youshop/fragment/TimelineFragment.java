/*
 * Shows a paged timeline of items in a list with pull-to-refresh, an empty layout and a progress
 * bar. onCreateView binds the views, builds the adapter and starts the first load. loadTimeline
 * sends the request, and the handler field applies its result to items, the array the adapter
 * reads. lastId is the paging cursor: an empty value means a first page, and onScroll sets it to
 * the last item's id to fetch the next page. The loading flag keeps scroll events from starting a
 * second request before the first one returns.
 */
package com.fenvolin.youshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.RecommendActivity;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.GetTimelineRequest;
import com.fenvolin.youshop.request.RequestHandler;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.fenvolin.youshop.R;

public class TimelineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener {

	SwipeRefreshLayout swipeList;
	SwipeRefreshLayout swipeEmpty;
	ListView listView;
	CircularProgressBar progressBar;

	LinearLayout emptyView;
	ImageView emptyImage;

	int gridItemSize;

	JSONArray items;
	TimelineFragment$GridAdapter adapter;
	String lastId;
	/**
	 * Set just before a request runs, and cleared by the handler on both success and failure.
	 */
	boolean loading;

	RequestHandler handler = new TimelineFragment$1(this);


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflaterOriginal, ViewGroup vg, Bundle data) {
		LayoutInflater inflater = inflaterOriginal.cloneInContext(
				new ContextThemeWrapper(getActivity(), R.style.TimelineTheme));
		View view = inflater.inflate(R.layout.fragment_timeline, null);
		// The views must be bound before any of the calls below touch them.
		ButterKnife.inject(this, view);

		adapter = new TimelineFragment$GridAdapter(this);
		items = new JSONArray();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		swipeList.setOnRefreshListener(this);
		swipeList.setColorScheme(R.color.status_red, R.color.refresh_blue, R.color.refresh_green);

		swipeEmpty.setOnRefreshListener(this);
		swipeEmpty.setColorScheme(R.color.status_red, R.color.refresh_blue, R.color.refresh_green);

		lastId = "";

		Resources resource = getActivity().getResources();
		float mdpi =  resource.getDimension(R.dimen.timeline_margin);
		float dpi =  resource.getDimension(R.dimen.timeline_spacing);
		// Takes the row width minus two outer margins and two gaps between thumbnails and splits
		// it three ways; e.g. width 1080 with margin 30 and spacing 15 gives (1080-60-30)/3 = 330
		// pixels.
		float screenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());

		// three thumbnails per row
		gridItemSize = (int)((screenWidth - mdpi * 2 - dpi * 2) / 3);

		// The empty-state image is made as tall as the screen is wide.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)emptyImage.getLayoutParams();
		params.height = AppUtil.getScreenWidth(getActivity());
		emptyImage.setLayoutParams(params);

		Picasso.with(getActivity()).load("http://cdn.example/BrowseDefaultImage.png").into(emptyImage);

		loadTimeline();

		LoggerFactory.logEvent(R.string.event_timeline_open);

		return view;
	}

	@Override
	public void onRefresh() {
		// Jumps to the top and clears the cursor, so the handler treats the result as a new first
		// page and replaces items.
		listView.setSelection(0);

		lastId = "";
		loadTimeline();
	}

	void loadTimeline() {
		Timber.log("load last_id =" + lastId);
		Map<String, String> params = new HashMap<String, String>();
		// An empty last_id asks for the first page; pages hold twenty items, filtered by the
		// country of the device locale.
		params.put("last_id", lastId);
		params.put("country", getResources().getConfiguration().locale.getCountry());
		params.put("pagesize", "20");

		Message msg = handler.obtainMessage(1001);

		AbsBusinessRequest request = new GetTimelineRequest(getActivity(), params, msg);
		loading = true;
		request.execute();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh is enabled only while the first row is at the top, so a downward drag
		// further down the list scrolls instead of refreshing.
		if (firstVisibleItem == 0) {
			swipeList.setEnabled(true);
			swipeEmpty.setEnabled(true);
		} else {
			swipeList.setEnabled(false);
			swipeEmpty.setEnabled(false);
		}

		// Loads more once the last row is visible; e.g. rows 10 to 19 shown of 20 gives 10 + 10 >=
		// 20.
		if ((firstVisibleItem + visibleItemCount >= totalItemCount) && !loading && items.size() > 0){
			try {
				JSONObject item = (JSONObject) items.get(items.size() - 1);
				String tmpLast = (String) item.get("item_id");
				// A request is made only when the last item_id differs from the cursor, so the
				// same page is not asked for twice. If a page adds nothing, the last id stays the
				// same and further scrolling asks for no more.
				if (!TextUtils.isEmpty(tmpLast) && !tmpLast.equals(lastId)) {
					lastId = tmpLast;

					loadTimeline();
				}
			}catch (Exception e){
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	void openRecommendPage(){
		try {
			// Without a stored user id, the login screen opens instead of the recommendations.
			if (TextUtils.isEmpty(DataManager.getInstance().getUserId())) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("from", "find");
				startActivity(intent);
			} else {
				LoggerFactory.logEvent(R.string.event_timeline_recommend);
				Intent intent = new Intent(getActivity(), RecommendActivity.class);
				intent.putExtra("from", "browse");
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void openGoodInfo(View view, int position){
		try {
			LoggerFactory.logEvent(R.string.event_timeline_goods);
			// A bad position or a non-string field throws, and the catch drops it, so nothing
			// opens.
			JSONObject item = (JSONObject) items.get(position);
			Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
			intent.putExtra("from", "browse");
			intent.putExtra("itemId", (String) item.get("item_id"));
			intent.putExtra("sellerId", (String) item.get("seller_id"));
			intent.putExtra("skuType", (String) item.get("sku_type"));

			// The tapped view and the name "img" are passed to the transition helper along with
			// the intent.
			AppUtil.startActivityWithTransition(getActivity(), view, intent, "img");

		} catch (Exception e) {
		}
	}

}
