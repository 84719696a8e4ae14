/*
 * Handles the session opened from a cached group token: once it reaches OPENED it becomes the
 * active session and the group list is requested, while other states are ignored.
 */
package com.fenvolin.youshop.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookGroupShareActivity$2 implements Session.StatusCallback {
    final FacebookGroupShareActivity activity;

    FacebookGroupShareActivity$2(FacebookGroupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {

        if (state == SessionState.OPENED) {
            Session.setActiveSession(session);
            activity.fetchGroups(session);
        }
    }
}
