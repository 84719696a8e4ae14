/*
 * Facebook session status callback handed to the shop page's UiLifecycleHelper; its call method
 * takes no action on any state or exception.
 */
package com.fenvolin.youshop.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class ShopinfoActivity$1 implements Session.StatusCallback
{
    final ShopinfoActivity activity;
    
    ShopinfoActivity$1(final ShopinfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void call(final Session session, final SessionState sessionState, final Exception ex) {
    }
}
