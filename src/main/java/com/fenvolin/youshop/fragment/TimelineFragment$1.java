/*
 * Receives the result of the timeline request and applies it to the fragment's shared state. It
 * stops both refresh spinners and the progress bar, then shows the empty layout, replaces the item
 * list for a first page, or appends a further page. The fragment's lastId decides between those
 * cases, and loading is cleared on every path so that onScroll may request again.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.text.TextUtils;

import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.RequestHandler;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.Timber;

import org.json.simple.JSONArray;

class TimelineFragment$1 extends RequestHandler{
	final TimelineFragment timeline;

	TimelineFragment$1(TimelineFragment fragment) {
	  super();
	  timeline = fragment;
	}

	@Override
	protected void handleError(int requestId, ResponseError error)
	{
	  Timber.log("timeline onFail " + requestId);
	  timeline.progressBar.setVisibility(View.GONE);
	  timeline.swipeList.setRefreshing(false);
	  timeline.swipeEmpty.setRefreshing(false);
	  // Cleared on failure too, so a later scroll to the bottom can retry the same page.
	  timeline.loading = false;
	}

	@Override
	protected void handleResult(int requestId, Object target)
	{
		Timber.log("timeline onSuccess " + requestId + " size " + timeline.items.size());
		try
		{
			timeline.swipeList.setRefreshing(false);
			timeline.swipeEmpty.setRefreshing(false);
			timeline.progressBar.setVisibility(View.GONE);
			// 1001 is the message id that loadTimeline obtains; any other id changes nothing
			// beyond the spinners and loading.
			if (requestId == 1001)
			{

				JSONArray array = (JSONArray)((ResultModel)target).mObj;
				if (array.size() == 0 && TextUtils.isEmpty(timeline.lastId))
				{
					timeline.swipeList.setVisibility(View.GONE);
					timeline.swipeEmpty.setVisibility(View.VISIBLE);
				}else{
					timeline.swipeList.setVisibility(View.VISIBLE);
					timeline.swipeEmpty.setVisibility(View.GONE);

					// An empty lastId marks a first page or refresh, so the array replaces items;
					// otherwise the page is appended, e.g. 20 held plus 20 returned gives 40.
					if (TextUtils.isEmpty(timeline.lastId)){
						Timber.log("new refresh");
						timeline.items = array;
					}else{
						Timber.log("load more " + timeline.items.size());
						for (int i = 0; i < array.size(); i++){
							timeline.items.add(array.get(i));
						}
						Timber.log("load more done " + timeline.items.size());
					}
					timeline.adapter.notifyDataSetChanged();
				}

			}

		}catch (Exception exception){
			exception.printStackTrace();
		}
		timeline.loading = false;
	}
}
