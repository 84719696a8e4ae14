/*
 * Facebook Session status callback given to the UiLifecycleHelper in SearchGoodsActivity.onCreate;
 * call ignores every state change and error.
 */
package com.fenvolin.youshop.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class SearchGoodsActivity$1 implements Session.StatusCallback {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$1(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {

    }
}
