/*
 * Lets the user pick groups and post a shared link to each of them. onCreate binds the views and
 * starts a session, either from a cached group token or through a login asking for user_groups,
 * and the session callbacks then load the group list into the adapter. Row clicks toggle ids in
 * groupIds. The edit menu opens a note screen whose result triggers showExitDialog, which gets
 * publish_actions if needed and calls shareToGroups. groups, groupIds and shareNote are shared
 * state read by the adapter and the callbacks.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此Activity的职责：分享图片给多个Facebook Group
 * a) 获取用户加入的facebook群组列表
 * b) 用户勾选群组
 * c) 多次post群组feed
 */


public class FacebookGroupShareActivity extends BaseActivity {

    /**
     * 适配器
     */
    BaseAdapter adapter = new FacebookGroupShareActivity$1(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.facebook_share, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_edit:
                // Request code 101 is matched in onActivityResult, where the note returned by
                // ShareNoteActivity starts the share.
                startActivityForResult(new Intent(this, ShareNoteActivity.class), 101);
                break;
        }
        return true;
    }

    Toolbar toolbar;

    ListView listView;

    ProgressBar progress;

    /**
     * 当前选中的群组
     */
    List<String> groupIds = new ArrayList<String>();
    /**
     * 群组列表
     */
    JSONArray groups = new JSONArray();
    /**
     * 分享给朋友文案
     */
    String shareNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listview);
        // Injection must follow setContentView, since the injector looks the views up in the
        // inflated layout.
        ButterKnife.inject(this);

        LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.facebook_item_header, null);
        // The header occupies list position 0, which is why toggleGroupSelection subtracts one
        // from clicked positions; it is added before setAdapter.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        getIntent();

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.search_back_arrow_en);
        getSupportActionBar().setTitle(R.string.title_facebook_group);

        // The session starts last, since its callbacks use the listView, progress and adapter set
        // up above.
        initFacebookSession();
    }

    /**
     * Callback for the login path used when no group token is cached; it fetches groups once the
     * session opens.
     */
    private Session.StatusCallback sessionCallback = new FacebookGroupShareActivity$5(this);

    /**
     * 拉取facebook群组列表
     */
    void fetchGroups(Session session) {
        Timber.log("doGetGroups");
        // Without the user_groups permission no request is sent and the list stays empty.
        if (session.isPermissionGranted("user_groups")) {
            // The response goes to FacebookGroupShareActivity$3, which fills groups and refreshes
            // the list.
            Request request = new Request(session, "/me/groups", null, HttpMethod.GET, new FacebookGroupShareActivity$3(this));
            Timber.log("req str " + request.toString());
            request.executeAsync();
        }
    }

    /**
     * 初始化Facebook Session
     */
    private void initFacebookSession() {
        // 通过缓存的token，创建facebook session
        String facebookGroupAccessToken = PreferenceUtil.getString3("sp_key_facebook_group_access_token", "");
        // A cached group token wins: any active session is closed and cleared, and a new one is
        // opened from that token.
        if (!TextUtils.isEmpty(facebookGroupAccessToken)) {

            Session activeSession = Session.getActiveSession();
            if(activeSession != null) {
                activeSession.closeAndClearTokenInformation();
            }
            // The stored permission string, for example [user_groups, publish_actions], has its
            // brackets and spaces removed and is split on commas to rebuild the list;
            // FacebookGroupShareActivity$2 fetches groups when the session opens.
            Session.openActiveSessionWithAccessToken(this
                    , AccessToken.createFromExistingAccessToken(facebookGroupAccessToken
                            , null, null, null
                            , Arrays.asList(PreferenceUtil.getString3("sp_key_facebook_group_permissions", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                    .replace(" ", "")
                                    .split(",")))
                    , new FacebookGroupShareActivity$2(this));
        }
        else {
            Session activeSession = Session.getActiveSession();
            // An existing session that is not closed and is already opened only has its token and
            // permissions copied into preferences.
            if (activeSession != null && !activeSession.isClosed()) {
                if (activeSession.isOpened() || activeSession.isClosed()) {
                    if (activeSession.isOpened()) {
                        List<String> facebookPermissions = activeSession.getPermissions();

                        if (TextUtils.isEmpty(facebookGroupAccessToken)) {
                            PreferenceUtil.putString("sp_key_facebook_access_token", activeSession.getAccessToken());
                            PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(facebookPermissions.toArray(new String[facebookPermissions.size()])));
                        }

                        PreferenceUtil.putString("sp_key_facebook_group_access_token", activeSession.getAccessToken());
                        PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(facebookPermissions.toArray(new String[facebookPermissions.size()])));
                    }
                } else {
                    // A session that exists but is neither opened nor closed is opened for reading
                    // with user_groups, reporting to sessionCallback.
                    activeSession.openForRead(new Session.OpenRequest(this)
                            .setCallback(sessionCallback)
                            .setPermissions(Arrays.asList("user_groups")));
                }
            } else {
                // With no usable session, a new one is opened with user_groups; passing true
                // allows the login UI to be shown.
                Session.openActiveSession(this, true,
                        Arrays.asList("user_groups"), sessionCallback);
            }
        }
    }

    /**
     * 向选中的群组分享
     * 1、首先，根据要添加的permission来判断是否已经授权
     * 2、如果没授权，发起授权请求
     * 3、授权回调中向选中的各个群组分别post一个feed
     */
    void showExitDialog() {
        // With nothing selected, only a notice is shown and nothing is posted.
        if (!groupIds.isEmpty()) {
            progress.setVisibility(View.VISIBLE);

            Session activeSession = Session.getActiveSession();

            // Publishing needs publish_actions; if it is missing it is requested, and
            // permissionsCallback continues with shareToGroups once the session reopens.
            if (!activeSession.isPermissionGranted("publish_actions")) {
                Timber.log("do new permission");

                Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(this, Arrays.asList("publish_actions"));
                request.setCallback(permissionsCallback)
                        .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
                        .setDefaultAudience(SessionDefaultAudience.EVERYONE);
                activeSession.requestNewPublishPermissions(request);
            } else {
                Timber.log("do send share");

                shareToGroups(activeSession);
            }
        } else {
            Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.pinss_notice), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Callback for the publish permission request; on success it saves the group token and sends
     * the posts.
     */
    private Session.StatusCallback permissionsCallback = new FacebookGroupShareActivity$6(this);

    /**
     * 发送分享
     */
    void shareToGroups(Session session) {
        Timber.log("doSendShare");

        // Without publish_actions nothing is posted, and the progress bar shown by showExitDialog
        // is hidden again.
        if (session.isPermissionGranted("publish_actions")) {

            Bundle postParams;
            // Sends one POST per selected group to its feed, each with a fresh bundle. Only the
            // last request gets FacebookGroupShareActivity$4: with three groups, indices 0 and 1
            // get no callback and index 2 reports the result and closes the activity.
            for (int i = 0; i < groupIds.size(); i++) {
                postParams = buildShareBundle();
                String groupId = groupIds.get(i);
                Request request = new Request(session, String.format("/%s/feed", groupId), postParams, HttpMethod.POST, i == groupIds.size() - 1 ? new FacebookGroupShareActivity$4(this) : null);
                Timber.log("share req str " + request.toString());
                request.executeAsync();
            }
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the post from the launching intent's link, name, picture and description extras,
     * adding the user's note as message only when it is not empty.
     */
    private Bundle buildShareBundle() {
        Bundle postParams = new Bundle();
        Intent intent = getIntent();
        postParams.putString("link", intent.getStringExtra("link"));
        if (!TextUtils.isEmpty(shareNote)) {
            postParams.putString("message", shareNote);
        }
        postParams.putString("name", intent.getStringExtra("name"));
        postParams.putString("picture", intent.getStringExtra("picture"));
        postParams.putString("description", intent.getStringExtra("description"));
        return postParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The session must see every result first, since the login and permission flows return
        // through this activity.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

        // Request 101 is the note screen; its share_note extra becomes the post message and the
        // share starts at once.
        if (resultCode == RESULT_OK && requestCode == 101) {
            shareNote = data.getStringExtra("share_note");
            showExitDialog();
        }
    }

    /**
     * Position 0 is the header, so clicks there are ignored; position 3, for example, maps to
     * adapter item 2. The group id is added if absent or removed if present, and the clicked row's
     * checkmark is flipped to match.
     */
    void toggleGroupSelection(View view, int position) {
        if (position > 0) {
            position = position - 1;
            String groupId = ((JSONObject) adapter.getItem(position)).optString("id");
            Timber.log("doShare " + position + " groupId " + groupId);
            boolean isSelected = groupIds.contains(groupId);
            if (!isSelected) {
                groupIds.add(groupId);
            } else {
                groupIds.remove(groupId);
            }
            ((CheckedTextView) view.findViewById(R.id.textview)).setChecked(!isSelected);
        }
    }
}
