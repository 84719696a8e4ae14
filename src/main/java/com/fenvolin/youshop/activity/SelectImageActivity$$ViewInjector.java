/*
 * Binds SelectImageActivity's toolbar field to the view with id action_bar when ButterKnife
 * injects the activity, failing if that view is absent, and sets the field back to null on reset.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class SelectImageActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.SelectImageActivity>
{

    public void inject(Finder finder, final com.fenvolin.youshop.activity.SelectImageActivity target, Object source){
        target.toolbar = (Toolbar)finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    }
    
    public void reset(com.fenvolin.youshop.activity.SelectImageActivity target){
        target.toolbar = null;
    }
}
