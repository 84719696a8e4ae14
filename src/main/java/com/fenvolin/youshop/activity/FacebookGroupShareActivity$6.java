/*
 * Handles the result of asking for publish permission before sharing: cancellation closes the
 * activity, and an opened or token-updated session is made active, its group token and permissions
 * are saved, and the posts to the selected groups are sent.
 */
package com.fenvolin.youshop.activity;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

class FacebookGroupShareActivity$6 implements Session.StatusCallback {
    final FacebookGroupShareActivity activity;

    FacebookGroupShareActivity$6(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (exception != null && exception instanceof FacebookOperationCanceledException) {
            activity.finish();
        } else if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
            Session.setActiveSession(session);
            List<String> facebookPermissions = session.getPermissions();
            PreferenceUtil.putString("sp_key_facebook_group_access_token", session.getAccessToken());
            PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(facebookPermissions.toArray(new String[facebookPermissions.size()])));
            // shareToGroups checks publish_actions itself and hides the progress bar if it is
            // still missing.
            activity.shareToGroups(session);
        }
    }
}
