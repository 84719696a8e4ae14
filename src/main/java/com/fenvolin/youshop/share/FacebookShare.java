/*
 * Posts a photo with a caption and link to the user's Facebook timeline through the Facebook SDK's
 * Session API. The share method stores the pending share and the activity. It then reopens a
 * session from a stored access token, or opens a read session with user_groups. When a session
 * opens, shareWithSession either posts right away or first asks for publish_actions. The access
 * tokens and permission lists are saved in preferences so later shares can skip the login. share
 * must run before any callback, because the callbacks rely on pendingShareInfo and activity set
 * there.
 */
package com.fenvolin.youshop.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;

import java.util.Arrays;
import java.util.List;
import com.fenvolin.youshop.R;

public class FacebookShare {

    FacebookShare.SendCallback callback;


    public FacebookShare(FacebookShare.SendCallback callback) {
        super();
        this.callback = callback;

    }

    private Activity activity;

    /**
     * Handles the read-permission login started when no stored group token exists. Cancellation,
     * failed login and any state other than OPENED end the flow without calling SendCallback.
     */
    private Session.StatusCallback statusCallback =
            new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if (exception != null
                            && exception instanceof FacebookOperationCanceledException) {
                        //取消
                        return;
                    }
                    if (state == SessionState.CLOSED_LOGIN_FAILED) {
                        return;
                    }
                    if (state == SessionState.OPENED) {
                        Session.setActiveSession(session);

                        List<String> permissions = session.getPermissions();
                        // The plain token and its permissions are written only if none is stored
                        // yet, while the group token below is overwritten on every open.
                        if (TextUtils.isEmpty(PreferenceUtil.getString("sp_key_facebook_access_token", ""))) {
                            PreferenceUtil.putString("sp_key_facebook_access_token", session.getAccessToken());
                            // Permissions are saved in Arrays.toString form, e.g. "[user_groups,
                            // publish_actions]". share later parses that form back into a list.
                            PreferenceUtil.putString("sp_key_facebook_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));
                        }
                        PreferenceUtil.putString("sp_key_facebook_group_access_token", session.getAccessToken());
                        PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));

                        Timber.log("opened " + session.toString());

                        shareWithSession(session);
                    }

                }
            };

    //group permission
    private Session.StatusCallback permissionCallback =
            new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if (exception != null
                            && exception instanceof FacebookOperationCanceledException) {
                        return;
                    }
                    // Both states are accepted so the grant is picked up whether it arrives as a
                    // fresh open or as a token update on an open session. If publish_actions is
                    // still missing, nothing further happens and the caller's callback is not
                    // invoked.
                    if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
                        boolean isPermissionGranted = session.isPermissionGranted("publish_actions");
                        if (isPermissionGranted) {
                            Session.setActiveSession(session);
                            List<String> permissions = session.getPermissions();
                            PreferenceUtil.putString("sp_key_facebook_group_access_token", session.getAccessToken());
                            PreferenceUtil.putString("sp_key_facebook_group_permissions", Arrays.toString(permissions.toArray(new String[permissions.size()])));
                            shareWithSession(session);
                        }
                    }
                }
            };

    /**
     * Posting requires publish_actions. Without it, publish permission is requested with the
     * activity saved by share, and permissionCallback resumes the post once it is granted.
     */
    private void shareWithSession(Session session) {

        if (session.isPermissionGranted("publish_actions")) {
            postPhoto(pendingShareInfo);
        } else {
            final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                    activity, Arrays.asList("publish_actions"));
            newPermissionsRequest.setCallback(permissionCallback)
                    .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
                    .setDefaultAudience(SessionDefaultAudience.EVERYONE);
            session.requestNewPublishPermissions(newPermissionsRequest);
        }
    }

    /**
     * The caption is the share text, a newline, then the link with the preference-stored suffix
     * (default "wfr=fb") added as a query parameter. The image is passed by URL for Facebook to
     * fetch.
     */
    private void postPhoto(QQShareInfo shareInfo) {
        String fbSuffix = PreferenceUtil.getString("sp_key_FaceBookUrlSuffix", "wfr=fb");
        Bundle parameters = new Bundle();
        parameters.putString("message", shareInfo.text + "\n" + AppUtil.appendQueryParam(shareInfo.url, fbSuffix));
        parameters.putString("url", shareInfo.imageUrl);
        Request request = new Request(Session.getActiveSession(),
                "/me/photos",
                parameters,
                HttpMethod.POST,
                new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        if (response.getError() == null) {
                            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.facebook_post_done), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.facebook_post_failed), Toast.LENGTH_LONG).show();
                        }
                        // The callback fires after both success and failure, once the toast is
                        // shown.
                        if (callback != null) {
                            callback.onSendComplete();
                        }
                    }
                });
        request.executeAsync();
    }

    private QQShareInfo pendingShareInfo;

    public void share(QQShareInfo info, UiLifecycleHelper uiHelper, Context context) {
        this.pendingShareInfo = info;
        // context must be an Activity; the cast throws otherwise.
        activity = (Activity) context;
        // A non-empty stored group token skips the login UI by rebuilding a session from the saved
        // token.
        String accessToken = PreferenceUtil.getString("sp_key_facebook_group_access_token", "");
        if (!TextUtils.isEmpty(accessToken)) {
            Session oldSession = Session.getActiveSession();
            oldSession.closeAndClearTokenInformation();

            AccessToken token = AccessToken.createFromExistingAccessToken(
                    accessToken
                    , null
                    , null
                    , null
                    , Arrays.asList(PreferenceUtil.getString("sp_key_facebook_group_permissions", "").replace("[", "").replace("]", "").replace(" ", "").split(",")));
            Session.openActiveSessionWithAccessToken(activity, token, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if (state == SessionState.OPENED) {
                        Session.setActiveSession(session);
                        shareWithSession(session);
                    }
                }
            });
        } else {
            Session session = Session.getActiveSession();

            if (session == null || session.isClosed()) {
                // No usable session, so a new one is opened with the login UI allowed, and
                // statusCallback handles the result.
                Session.openActiveSession(activity, true, Arrays.asList("user_groups"), statusCallback);
            } else {//session exist
                // Only a session that is neither opened nor closed is reopened; one already open
                // shares directly.
                if (!session.isOpened() && !session.isClosed()) {
                    Session.OpenRequest openRequest = new Session.OpenRequest(activity)
                            .setCallback(statusCallback)
                            .setPermissions(Arrays.asList("user_groups"));
                    session.openForRead(openRequest);
                } else if (session.isOpened()) {
                    shareWithSession(session);
                }
            }
        }
    }

    public interface SendCallback {
        void onSendComplete();
    }
}
