/*
 * Lets the user choose a Facebook group and post a shop link to its feed. For the group type,
 * onCreate opens the active session and asks for user_groups; groupCallback then fetches
 * /me/groups into the groups array the adapter shows, and shares at once when exactly one group
 * comes back. A row tap stores that group's id in groupId, and doShare either requests
 * publish_actions or calls doShareRequest. doShareRequest posts buildShareParams, built from the
 * launching intent's extras, to that group's feed. onActivityResult hands results to the active
 * session so its login and permission dialogs can finish.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookSelectActivity extends BaseActivity {

    /**
     * Values for the "type" intent extra. Any value other than TYPE_GROUP shows the page title and
     * opens no session.
     */
    public static int TYPE_GROUP = 0x65;
    public static int TYPE_PAGE = 0x66;

    /**
     * Static, so it is shared by all instances and overwritten by each onCreate.
     */
    private static int shareType;

    TextView titleName;

    TextView backButton;

    ListView listView;

    ProgressBar progress;

    /**
     * Passed to NewPermissionsRequest when the session lacks publishing rights.
     */
    List<String> permissions = Arrays.asList("publish_actions");
    /**
     * Id of the chosen group. While it is null or empty, every row stays unchecked and doShare
     * sends nothing.
     */
    String groupId;

    /**
     * Stored as the row's tag so a recycled row reuses its CheckedTextView without another lookup.
     */
    static class ViewHolder {
        final FacebookSelectActivity activity;

        CheckedTextView nameView;

        ViewHolder(FacebookSelectActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The Graph "data" array of groups. It starts empty, so the list shows zero rows until a
     * response replaces the whole array.
     */
    JSONArray groups = new JSONArray();
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return groups.length();
        }

        @Override
        public Object getItem(int position) {
            return groups.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and tagged with a holder; a recycled row takes its holder
            // back from the tag.
            if (convertView == null) {
                holder = new ViewHolder(FacebookSelectActivity.this);
                convertView = getLayoutInflater().inflate(R.layout.facebook_groups_item, null);
                holder.nameView = (CheckedTextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject group = (JSONObject) getItem(position);
            holder.nameView.setText(group.optString("name"));
            // A row is checked only when its "id" equals groupId. For example, groupId "12" checks
            // the row with id "12" and clears every other row on each rebind.
            holder.nameView.setChecked(!TextUtils.isEmpty(groupId) && groupId.equals(group.optString("id")));

            return convertView;
        }
    };

    /**
     * Posts to the selected group's feed on any session state change, whatever the state or
     * exception, using the same request as doShareRequest.
     */
    private Session.StatusCallback groupShareCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Timber.log("groupShareCallback");
            Session.setActiveSession(session);
            Timber.log("session " + session.toString());
            Request.Callback callback = new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    Timber.log("post group feed " + response.getRawResponse());
                    Timber.log("post group feed " + response.getError());
                    // The spinner is hidden whether the post succeeded or failed; the error is
                    // only logged.
                    progress.setVisibility(View.GONE);
                }
            };
            String p = String.format("/%s/feed", groupId);
            Bundle bundle = buildShareParams();
            final Request req = new Request(session, p, bundle, HttpMethod.POST, callback);
            Timber.log("req str " + req.toString());
            req.executeAsync();
        }
    };

    /**
     * Receives the state changes of the session opened or restored in onCreate. Only the OPENED
     * state with user_groups granted triggers the groups fetch.
     */
    private Session.StatusCallback groupCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Timber.log("groupCallback");
            Session.setActiveSession(session);

            if (state == SessionState.OPENED) {
                if (session.isPermissionGranted("user_groups")) {
                    Timber.log("get user groups");
                    Request.Callback callback = new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            Timber.log("get groups " + response.getRawResponse());
                            GraphObject go = response.getGraphObject();
                            Timber.log("page graph object " + go);
                            // A null graph object leaves the spinner visible and the list
                            // unchanged.
                            if (go != null) {
                                progress.setVisibility(View.GONE);
                                try {
                                    groups = go.getInnerJSONObject().getJSONArray("data");
                                } catch (Exception e) {
                                    // no "data" array: keep the current list
                                }
                                adapter.notifyDataSetChanged();
                                // With exactly one group, doShare gets a null row, so it skips
                                // checking a row and showing the spinner but still shares to that
                                // group.
                                if (groups.length() == 1) {
                                    doShare(null, 0);
                                }
                            }
                        }
                    };
                    final Request req = new Request(session, "/me/groups", null, HttpMethod.GET, callback);

                    Timber.log("req str " + req.toString());
                    req.executeAsync();
                } else if(session.isPermissionGranted("publish_actions")) {
                    Timber.log("do group share");
                }
            }
        }
    };

    /**
     * Uses the session that is active at call time; doShare reaches this only after finding a
     * non-null session that has publish_actions.
     */
    private void doShareRequest() {
        Timber.log("doShareRequest");
        Session session = Session.getActiveSession();
        final Request.Callback callback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                Timber.log("post group feed " + response.getRawResponse());
                Timber.log("post group feed " + response.getError());
                progress.setVisibility(View.GONE);
            }
        };
        // For example, groupId "12" gives the path "/12/feed".
        String path = String.format("/%s/feed", groupId);
        Bundle bundle = buildShareParams();
        final Request req = new Request(session, path, bundle, HttpMethod.POST, callback);
        Timber.log("share req str " + req.toString());
        req.executeAsync();
    }

    /**
     * A fixed message plus link, name, caption, picture and description copied from the launching
     * intent; any absent extra is put as null.
     */
    final Bundle buildShareParams() {
        Bundle params = new Bundle();
        Intent i = getIntent();
        final String message = "Share a shop";
        params.putString("message", message);
        params.putString("link", i.getStringExtra("link"));
        params.putString("name", i.getStringExtra("name"));
        params.putString("caption", i.getStringExtra("caption"));
        params.putString("picture", i.getStringExtra("picture"));
        params.putString("description", i.getStringExtra("description"));

        return params;
    }

    @Override
    protected void setStaticTexts() {
    }

    void onBack() {
        this.finish();
    }

    /**
     * Called from the list's item click with the tapped row, and from groupCallback with a null
     * row.
     */
    void doShare(View row, int position) {
        JSONObject group = (JSONObject) adapter.getItem(position);
        // groupId becomes the item's "id", or "" when the item has none.
        groupId = group.optString("id");

        if (row != null) {
            ((CheckedTextView) row).setChecked(true);
            adapter.notifyDataSetChanged();
            progress.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groupId)) {
            Session session = Session.getActiveSession();
            if (session != null) {
                Timber.log("session " + session.toString());
                // Without publish_actions, a publish permission request starts, the spinner is
                // hidden, and this call ends without posting.
                if (!session.isPermissionGranted("publish_actions")) {
                    Timber.log("no permission");
                    Session.NewPermissionsRequest newRequest = new Session.NewPermissionsRequest(this, permissions);
                    session.requestNewPublishPermissions(newRequest);
                    progress.setVisibility(View.GONE);
                } else {
                    Timber.log("has permission");
                    doShareRequest();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.log("onActivityResult " + requestCode + ' ' + resultCode + ' ' + data);
        // Lets the Facebook session finish a login or permission flow it began from this activity.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_list_view);
        // Must run before the field accesses below, because those fields stay null until
        // injection.
        ButterKnife.inject(this);

        backButton.setText(AppUtil.getString(R.string.common_cancel));
        listView.setAdapter(adapter);

        shareType = getIntent().getIntExtra("type", TYPE_GROUP);
        if(shareType == TYPE_GROUP) {
            titleName.setText(AppUtil.getString(R.string.FacebookSelectActivity_share_to_group));
            Session session = Session.openActiveSession(this, true, Arrays.asList("user_groups"), groupCallback);
            // If no session comes back, one is restored from saved state when there is any, or
            // else a new unopened one is made. It is then made active so later getActiveSession
            // calls find it.
            if (session == null) {
                if (savedInstanceState != null) {
                    session = Session.restoreSession(this, null, groupCallback, savedInstanceState);
                }
                if (session == null) {
                    session = new Session(this);
                }
                Session.setActiveSession(session);
            }
        } else {
            titleName.setText(AppUtil.getString(R.string.FacebookSelectActivity_share_to_page));
        }
    }
}
