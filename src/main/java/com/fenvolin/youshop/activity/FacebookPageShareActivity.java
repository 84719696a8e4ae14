/*
 * Lets the user pick Facebook pages they manage and post a shared link to each page's feed.
 * onCreate restores or opens a Facebook session, and ensurePermissions either loads the page list
 * from /me/accounts or first asks for manage_pages and publish_actions. Taps on the list fill two
 * parallel lists of page ids and page access tokens, and the adapter reads the id list to draw
 * check marks. The share menu opens a note screen, and when it returns OK, sendShare walks the
 * selected pages one at a time, reopening the session with each page's token and posting to that
 * page's feed before the activity finishes.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookPageShareActivity extends BaseActivity {

    Toolbar toolbar;
    ListView listView;
    ProgressBar progressBar;

    /**
     * Optional message text returned by the note screen, set in onActivityResult before sharing
     * starts.
     */
    String shareNote;

    /**
     * Id of the page most recently tapped in togglePageSelection.
     */
    String pageId;
    /**
     * Kept parallel with selectedAccessTokens: togglePageSelection adds to both lists together, so
     * index i of each list refers to the same page, and sendShare reads both at shareIndex.
     */
    List<String> selectedPageIds = new ArrayList<String>();
    List<String> selectedAccessTokens = new ArrayList<String>();
    /**
     * Page objects from the "data" array of /me/accounts; each carries "id", "name" and
     * "access_token". It starts empty, so pages.length() == 0 also means "pages not loaded yet" in
     * the session callbacks.
     */
    JSONArray pages = new JSONArray();
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return pages.length();
        }

        @Override
        public Object getItem(int position) {
            return pages.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, which avoids repeating
            // findViewById on every bind.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_facebook_page, null);
                holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject page = (JSONObject) getItem(position);
            holder.checkedTextView.setText(page.optString("name"));
            String pageId = page.optString("id");
            // The check state comes from selectedPageIds and not from the recycled view, so a
            // reused row never shows the previous page's state.
            boolean isChecked = selectedPageIds.contains(pageId);
            holder.checkedTextView.setChecked(isChecked);
            return convertView;
        }
    };

    class ViewHolder {
        CheckedTextView checkedTextView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_page_share);
        ButterKnife.inject(this);

        // The header occupies list position 0, which is why togglePageSelection ignores position 0
        // and shifts every other position down by one.
        LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.include_only_list_header, null);
        listView.addHeaderView(header);

        listView.setAdapter(adapter);

        Intent intent = getIntent();

        // toolbar
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_navi_back_selector);
        getSupportActionBar().setTitle(R.string.share_facebook);

        // Starts the session flow that ends in loadPages or in finishing the activity; the list
        // stays empty and the progress bar visible until /me/accounts answers.
        restoreFacebookSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_group, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_share_group:
                // Sharing does not start here: request code 101 is matched in onActivityResult,
                // which starts the posts only when the note screen returns RESULT_OK.
                startActivityForResult(new Intent(this, ShareNoteActivity.class), 101);
                break;
        }
        return true;
    }

    @Override
    protected void setStaticTexts() {

    }

    // ----------------------------
    // facebook page sharing flow
    // ----------------------------

    private Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            // Callback for the initial read login. Cancel or failed login closes the screen. On
            // OPENED the token and permission list are stored, while the group token and
            // permissions are written only if none is stored yet, so an earlier value is kept. On
            // a token update, pages load only if none are loaded and manage_pages is granted.
            if(exception != null && exception instanceof FacebookOperationCanceledException) {
                finish();
            } else if(state == SessionState.CLOSED_LOGIN_FAILED) {
                finish();
            } else if(state == SessionState.OPENED) {
                Session.setActiveSession(session);

                List<String> permissions = session.getPermissions();
                PreferenceUtil.putString("sp_key_facebook_access_token", session.getAccessToken());
                PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));
                if(TextUtils.isEmpty(PreferenceUtil.getString("sp_key_facebook_group_access_token", ""))) {
                    PreferenceUtil.putString("sp_key_facebook_group_access_token", session.getAccessToken());
                    PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));
                }

                Timber.log("opened " + session.toString());
                ensurePermissions(session);
            } else if(state == SessionState.OPENED_TOKEN_UPDATED) {
                Session.setActiveSession(session);

                List<String> permissions = session.getPermissions();
                PreferenceUtil.putString("sp_key_facebook_access_token", session.getAccessToken());
                PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));

                Timber.log("updated " + session.toString());

                if(pages.length() == 0 && session.isPermissionGranted("manage_pages")) {
                    loadPages(session);
                }
            }
        }
    };

    /**
     * Callback for the publish permission request made in ensurePermissions. On a token update
     * without manage_pages it closes the screen, because the page list cannot be fetched without
     * that permission.
     */
    private Session.StatusCallback permissionsCallback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if(exception != null && exception instanceof FacebookOperationCanceledException) {
                finish();
            }else if(state == SessionState.OPENED) {
                Session.setActiveSession(session);

                List<String> permissions = session.getPermissions();
                PreferenceUtil.putString("sp_key_facebook_access_token", session.getAccessToken());
                PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));

                Timber.log("opened " + session.toString());
                ensurePermissions(session);
            }else if(state == SessionState.OPENED_TOKEN_UPDATED) {
                if(!session.isPermissionGranted("manage_pages")) {
                    finish();
                }else{
                    Session.setActiveSession(session);

                    List<String> permissions = session.getPermissions();
                    PreferenceUtil.putString("sp_key_facebook_access_token", session.getAccessToken());
                    PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));

                    Timber.log("updated " + session.toString());

                    if(pages.length() == 0 && session.isPermissionGranted("manage_pages")) {
                        loadPages(session);
                    }
                }
            }
        }
    };

    /**
     * Does nothing unless the session is open. With manage_pages it fetches pages at once. Without
     * it, it requests manage_pages and publish_actions, and the result comes back through
     * onActivityResult into permissionsCallback.
     */
    final void ensurePermissions(Session session) {
        if(session.isOpened()) {
            if (session.isPermissionGranted("manage_pages")) {
                loadPages(session);
            } else {
                Timber.log("no manage_pages permission");

                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this,
                        Arrays.asList("manage_pages", "publish_actions"));
                newPermissionsRequest.setCallback(permissionsCallback)
                        .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
                        .setDefaultAudience(SessionDefaultAudience.EVERYONE);

                session.requestNewPublishPermissions(newPermissionsRequest);
            }
        }
    }

    /**
     * Three paths: a stored token rebuilds a session from the token; with no usable active
     * session, a new one is opened with user_groups; an already opened session has its token saved
     * and goes straight to ensurePermissions.
     */
    private void restoreFacebookSession() {
        String accessToken = PreferenceUtil.getString("sp_key_facebook_access_token", "");
        if(!TextUtils.isEmpty(accessToken)) {
            Session activeSession = Session.getActiveSession();
            // Any current session is closed and its token cleared before a session is rebuilt from
            // the stored token.
            if(activeSession != null) {
                activeSession.closeAndClearTokenInformation();
            }

            // The permissions were stored with Arrays.toString, for example "[manage_pages,
            // publish_actions]"; removing brackets and spaces and splitting on commas gives back
            // the list manage_pages and publish_actions.
            AccessToken fbToken = AccessToken.createFromExistingAccessToken(accessToken, null, null, null,
                    Arrays.asList(
                            PreferenceUtil.getString("sp_key_facebook_permissions", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                    .replace(" ", "")
                                    .split(",")));
            Session.openActiveSessionWithAccessToken(this, fbToken, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if(state == SessionState.OPENED) {
                        Session.setActiveSession(session);
                        ensurePermissions(session);
                    }
                }
            });
            // Returning here keeps the stored-token path from also opening a second session below.
            return;
        }

        Session activeSession = Session.getActiveSession();
        if(activeSession == null || activeSession.isClosed()) {
            Session.openActiveSession(this, true, Arrays.asList("user_groups"), sessionCallback);
        }else {
            // An active session that is neither opened nor closed is opened for reading on the
            // same object, with sessionCallback receiving the result.
            if (!activeSession.isOpened() && !activeSession.isClosed()) {
                Session.OpenRequest openRequest = new Session.OpenRequest(this).setCallback(sessionCallback).setPermissions(Arrays.asList("user_groups"));
                activeSession.openForRead(openRequest);
            } else if (activeSession.isOpened()) {
                List<String> permissions = activeSession.getPermissions();
                PreferenceUtil.putString("sp_key_facebook_access_token", activeSession.getAccessToken());
                PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));
                if (TextUtils.isEmpty(PreferenceUtil.getString("sp_key_facebook_group_access_token", ""))) {
                    PreferenceUtil.putString("sp_key_facebook_group_access_token", activeSession.getAccessToken());
                    PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));
                }

                ensurePermissions(activeSession);
            }
        }
    }

    /**
     * Runs an asynchronous GET of /me/accounts with the given session. A null graph object closes
     * the screen; otherwise the progress bar hides, the list is replaced and the adapter is told
     * to redraw.
     */
    final void loadPages(Session session) {
        Timber.log("doGetPages");
        Request request = new Request(session, "/me/accounts", null, HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                Timber.log("group req " + response.getRawResponse());
                GraphObject responseObject = response.getGraphObject();
                Timber.log("group graph object " + responseObject);
                if(responseObject != null) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // If the "data" field cannot be read the exception is swallowed and the
                        // previous array stays, which is still empty on first load and leads to
                        // the empty-list branch.
                        pages = responseObject.getInnerJSONObject().getJSONArray("data");
                    }catch (Exception e) {

                    }

                    // No pages means nothing can be shared, so the user sees the need-page message
                    // and the screen closes.
                    if(pages.length() == 0) {
                        Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.facebook_need_page), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    adapter.notifyDataSetChanged();
                }else {
                    finish();
                }
            }
        });
        Timber.log("req str " + request.toString());
        request.executeAsync();
    }

    /**
     * Index into selectedPageIds and selectedAccessTokens of the page currently being posted to;
     * sendShare starts from its current value.
     */
    int shareIndex = 0;

    /**
     * Posts to one page, then calls itself for the next one from the request callback, so posts
     * run one after another and never in parallel. The passed session is closed and cleared, and a
     * new active session is opened from the current page's access token with publish_actions as
     * its permission.
     */
    final void sendShare(Session session) {
        Timber.log("doSendShare " + selectedAccessTokens.size());

        session.closeAndClearTokenInformation();

        AccessToken fbToken = AccessToken.createFromExistingAccessToken(selectedAccessTokens.get(shareIndex), null, null, null,
                Arrays.asList("publish_actions"));
        Session.openActiveSessionWithAccessToken(this, fbToken, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if(exception != null && exception instanceof FacebookOperationCanceledException) {
                    finish();
                }else if(state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
                    Session.setActiveSession(session);

                    Bundle postParams = buildShareParams();
                    Request.Callback callback= new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            // Worked case with two selected pages: after the first post shareIndex
                            // becomes 1, 1 <= 1 so the second page is posted; after that it
                            // becomes 2, 2 <= 1 fails and the finishing branch runs.
                            shareIndex ++;
                            if(shareIndex <= selectedAccessTokens.size() - 1) {
                                Session activeSession = Session.getActiveSession();
                                // Uses the active session set just above, which now holds the
                                // previous page's token; sendShare closes it before opening the
                                // next page's session.
                                sendShare(activeSession);
                            }else{
                                progressBar.setVisibility(View.GONE);
                                Timber.log("group share response " + response.getRawResponse());
                                // Only the last post's response is checked here, so the success or
                                // failure message reflects that final request.
                                if (response.getError() == null) {
                                    Toast.makeText(getApplicationContext(), R.string.share_success, Toast.LENGTH_SHORT).show();

                                } else {
                                    Timber.log("group share error " + response.getError().toString());
                                    Toast.makeText(getApplicationContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();

                                }
                                finish();
                            }
                        }
                    };

                    // The page id is taken from the same index as the token used to open this
                    // session, which depends on the two lists staying parallel.
                    Request request = new Request(session, String.format("/%s/feed", selectedPageIds.get(shareIndex)), postParams, HttpMethod.POST, callback);
                    Timber.log("share req str " + request.toString());
                    request.executeAsync();
                }
            }
        });
    }

    /**
     * Link, name, picture and description come from the Intent that started this activity and are
     * put in whatever form it holds them.
     */
    final Bundle buildShareParams() {
        Bundle requestParams = new Bundle();
        Intent intent = getIntent();
        requestParams.putString("link", intent.getStringExtra("link"));
        // The message key is added only when the note has text.
        if(!TextUtils.isEmpty(shareNote)) {
            requestParams.putString("message", shareNote);
        }
        requestParams.putString("name", intent.getStringExtra("name"));
        requestParams.putString("picture", intent.getStringExtra("picture"));
        requestParams.putString("description", intent.getStringExtra("description"));
        return requestParams;
    }

    /**
     * Starts the chain of posts from the current active session when at least one page is
     * selected; otherwise it only shows the must-select message and no request is made.
     */
    void showExitDialog() {
        if(!selectedPageIds.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            Session activeSession = Session.getActiveSession();
            Timber.log("do send share");
            sendShare(activeSession);
        } else {
            Toast.makeText(getApplicationContext(), R.string.must_sel_share_group, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the active Facebook session, which completes login and
        // permission requests started by this screen; the share check below runs after that.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

        // 101 is the request code used when opening ShareNoteActivity from the share menu item.
        if(resultCode == Activity.RESULT_OK && requestCode == 101) {
            shareNote = data.getStringExtra("share_note");
            showExitDialog();
        }
    }

    /**
     * Flips one page's selection and updates its check mark in place, without redrawing the whole
     * list. Example: tapping the first page row gives position 1, which reads adapter item 0.
     */
    void togglePageSelection(View view, int position) {
        // position 0 is the list header
        if(position > 0) {
            JSONObject page = (JSONObject) adapter.getItem(position - 1);
            pageId = page.optString("id");

            String accessToken = page.optString("access_token");
            boolean isChecked = selectedPageIds.contains(pageId);
            if(!isChecked) {
                selectedPageIds.add(pageId);
                selectedAccessTokens.add(accessToken);
            }else {
                selectedPageIds.remove(pageId);
                // List.remove(Object) removes the first equal entry, here in each of the two lists
                // separately.
                selectedAccessTokens.remove(accessToken);
            }

            // The tapped row view is updated directly because the adapter is not notified after a
            // toggle.
            if(view != null) {
                ((CheckedTextView) view.findViewById(R.id.name)).setChecked(!isChecked);
            }
        }
    }
}
