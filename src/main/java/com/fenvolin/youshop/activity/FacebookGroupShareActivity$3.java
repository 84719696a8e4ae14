/*
 * Handles the response to the group list request: when a graph object arrives it hides the
 * progress bar, replaces the activity's groups with the response's data array and refreshes the
 * adapter. An empty result shows a notice and closes the activity.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;

import org.json.JSONObject;

/**
 * 群组列表请求的回调
 */
class FacebookGroupShareActivity$3 implements Request.Callback {
    final FacebookGroupShareActivity activity;

    FacebookGroupShareActivity$3(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Response response) {
        Timber.log("group req " + response.getRawResponse());
        GraphObject graphObject = response.getGraphObject();
        Timber.log("group graph object " + graphObject);
        // With no graph object nothing changes, so the progress bar stays visible.
        if (graphObject != null) {
            activity.progress.setVisibility(View.GONE);

            try {
                JSONObject jsonObject = graphObject.getInnerJSONObject();
                activity.groups = jsonObject.getJSONArray("data");
            } catch (Exception e) {

            }

            // If parsing fails, groups keeps its earlier value, so a list that started empty also
            // ends up here.
            if (activity.groups.length() == 0) {
                Toast.makeText(activity.getApplicationContext(), AppUtil.getString2(R.string.fb_group_none), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
