/*
 * Lists a user's Instagram posts in a grid and uploads the chosen ones. onCreate starts a user
 * request with the "token" intent extra, and its success sends a feed request for up to 50 posts.
 * The feed result replaces feedItems and refreshes the grid. Grid taps toggle ids in selectedIds.
 * The done menu item builds a JSON array of the selected posts, URL-encodes it and sends the
 * import request, whose success closes the screen. Every response comes back through
 * onRequestSuccess or onRequestError, keyed by the message's what code.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.ImportInstagramRequest;
import com.fenvolin.youshop.request.InstagramFeedRequest;
import com.fenvolin.youshop.request.InstagramUserRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.DefLoading;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ImportInstagramActivity extends BaseActivity {

    // Views are bound by ImportInstagramActivity$$ViewInjector.
    GridView gridView;

    Toolbar toolbar;
    CircularProgressBar progressBar;

    /**
     * Sent as access_token on the user and feed requests. It is null if the intent has no "token"
     * extra.
     */
    String accessToken;
    String userId;

    /**
     * Holds the raw "data" array of the feed response, which the adapter reads by position. It
     * starts empty, so the grid shows nothing until the feed arrives.
     */
    JSONArray feedItems;
    /**
     * Ids ticked in the grid, matched against feedItems when the import is built.
     */
    ArrayList<String> selectedIds;

    ImportInstagramActivity$GridAdapter adapter;

    @Override
    protected void onRequestError(int whatRequest, ResponseError error) {
        // Only the loading dialog is closed. The grid and progress bar keep their state after any
        // failed request.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    protected void onRequestSuccess(int whatRequest, Object result) {
        ResultModel model = (ResultModel) result;
        // 1000: user lookup, 1001: feed loaded, 1002: import finished
        if (whatRequest == 1000) {
            // Any status other than "0" drops the response, so no feed is requested and the
            // progress bar keeps spinning.
            if (model.mStatusCode.equals("0")) {
                JSONObject jsonObject;
                try {
                    jsonObject = (JSONObject) model.mObj;
                    userId = (String) jsonObject.get("id");
                    Timber.log("onSuccess insta id " + userId);

                    // Asks for at most 50 posts of the user just resolved, with the same token.
                    Map<String, String> params = new HashMap<String, String>();
                    Message message = requestHandler.obtainMessage(1001);
                    AbsBusinessRequest request = new InstagramFeedRequest(AppUtil
                            .getAppContext(),
                            params,
                            message);
                    params.put("access_token", accessToken);
                    params.put("user_id", userId);
                    params.put("count", "50");
                    request.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (whatRequest == 1001) {
            if (model.mStatusCode.equals("0")) {
                // The adapter reads feedItems live, so swapping in the new array and notifying is
                // enough to redraw the grid.
                feedItems = (JSONArray) ((JSONObject) model.mObj).get("data");
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        } else if (whatRequest == 1002) {
            // Any status other than "0" keeps the screen open; the loading dialog closes either way.
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
            if (model.mStatusCode.equals("0")) {
                Toast.makeText(this, R.string.import_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_import);

        // Must follow setContentView so the toolbar, list and progress ids can be found, and
        // precede any use of toolbar.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_orange);
        getSupportActionBar().setTitle(R.string.import_google);

        accessToken = getIntent().getStringExtra("token");

        Map<String, String> params = new HashMap<>();
        Message message = requestHandler.obtainMessage(1000);
        AbsBusinessRequest request = new InstagramUserRequest(AppUtil
                .getAppContext(), params, message);
        params.put("access_token", accessToken);
        request.execute();

        // onRequestSuccess uses adapter and feedItems, and grid clicks use selectedIds, so all
        // three must be set before the first response or click is handled.
        adapter = new ImportInstagramActivity$GridAdapter(this);
        feedItems = new JSONArray();
        selectedIds = new ArrayList<>();
        gridView.setAdapter(adapter);

        // Shown only by the done action, and dismissed by the import result or by any request
        // error.
        loadingView = new DefLoading(this, 0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.done:
                loadingView.setLoadingMessage("");
                loadingView.show();

                JSONArray array = new JSONArray();
                // Walks the feed rather than selectedIds, so the upload keeps feed order and
                // contains only ids present in the current feed.
                for (int i = 0; i < feedItems.size(); i++) {
                    // A post with missing keys or unexpected types is skipped without stopping the
                    // loop.
                    try {
                        JSONObject obj = (JSONObject) feedItems.get(i);
                        String id = (String) obj.get("id");
                        if (selectedIds.contains(id)) {
                            // The upload takes the standard_resolution image, while the grid shows
                            // low_resolution.
                            String img = (String) ((JSONObject) ((JSONObject) obj.get("images")).get("standard_resolution")).get("url");
                            JSONObject caption = (JSONObject) obj.get("caption");
                            // A post with no caption object is sent with empty text, giving e.g.
                            // {"id":…,"img":…,"text":"","timestamp":…}.
                            String text = caption == null ? "" : (String) caption.get("text");
                            String timestamp = (String) obj.get("created_time");
                            JSONObject value = new JSONObject();
                            value.put("id", id);
                            value.put("img", img);
                            value.put("text", text);
                            value.put("timestamp", timestamp);
                            Timber.log("put " + value.toString());
                            array.add(value);
                        }
                    } catch (Exception e) {

                    }
                }

                Map<String, String> params = new HashMap<>();
                Message message = requestHandler.obtainMessage(1002);
                AbsBusinessRequest request = new ImportInstagramRequest(AppUtil
                        .getAppContext(), params, message);
                // With nothing selected this is "[]", and the request is still sent.
                String data = array.toString();
                Timber.log("data " + data);
                try {
                    // URL-encodes the JSON text, e.g. "[{" becomes "%5B%7B". If encoding throws,
                    // the raw JSON is sent.
                    data = URLEncoder.encode(data, "UTF-8");
                } catch (Exception e) {

                }
                Timber.log("encode data " + data);
                params.put("data", data);
                params.put("frid", "200");
                request.execute();
                break;
        }
        // Returns true for every item, including ones the switch does not match.
        return true;
    }
}
