/*
 * Tracks the login session opened when no group token is cached. Cancellation or a failed login
 * closes the activity; an opened session is made active, its token and permissions are saved and
 * groups are fetched; a refreshed token only updates the stored group token and permissions.
 */
package com.fenvolin.youshop.activity;

import android.text.TextUtils;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;

import java.util.Arrays;
import java.util.List;

class FacebookGroupShareActivity$5 implements Session.StatusCallback {
    final FacebookGroupShareActivity activity;

    FacebookGroupShareActivity$5(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (exception != null && exception instanceof FacebookOperationCanceledException) {
            activity.finish();
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
            activity.finish();
        } else if (state == SessionState.OPENED) {
            Session.setActiveSession(session);
            List<String> facebookPermissions = session.getPermissions();
            // 保存此token到缓存中
            String oldAccessToken = PreferenceUtil.getString3("sp_key_facebook_access_token", "");
            // The general token is written only when none is stored yet, while the group keys
            // below are always overwritten.
            if (TextUtils.isEmpty(oldAccessToken)) {
                PreferenceUtil.putString("sp_key_facebook_access_token", session.getAccessToken());
                // Permissions are saved in Arrays.toString form, for example [user_groups], which
                // initFacebookSession strips and splits back into a list.
                PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(facebookPermissions.toArray(new String[facebookPermissions.size()])));
            }
            
            PreferenceUtil.putString("sp_key_facebook_group_access_token", session.getAccessToken());
            PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(facebookPermissions.toArray(new String[facebookPermissions.size()])));

            Timber.log("opened " + session.toString());
            // Fetching only while groups is empty avoids a second request when the list is already
            // loaded.
            if (activity.groups.length() == 0) {
                activity.fetchGroups(session);
            }
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            Session.setActiveSession(session);
            List<String> facebookPermissions = session.getPermissions();
            PreferenceUtil.putString("sp_key_facebook_group_access_token", session.getAccessToken());
            PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(facebookPermissions.toArray(new String[facebookPermissions.size()])));
        }
    }
}
