/*
 * Binds the views of the ShopContactFBTwiterActivity layout to the activity's fields and attaches
 * five click listeners, and reset clears those fields again. inject must run after the layout is
 * set on the target, because each view is looked up by id through the supplied finder. reset only
 * nulls the fields and leaves the listeners on the views.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ShopContactFBTwiterActivity$$ViewInjector implements ButterKnife.Injector<ShopContactFBTwiterActivity> {
    /**
     * Looks up each view under object by its resource id and casts it to the field's type. The
     * description string names the field and method in ButterKnife's error when a required view is
     * missing. Ten fields are filled, and five of them also get a listener that calls back into
     * the same activity.
     */
    public void inject(ButterKnife.Finder finder, ShopContactFBTwiterActivity shopContactFBTwiterActivity, Object object) {
        shopContactFBTwiterActivity.toolbar = (Toolbar) finder.findRequiredView(object, R.id.toolbar, "field 'toolbar'");
        shopContactFBTwiterActivity.shopContactIcon = (ImageView) finder.findRequiredView(object, R.id.shop_contact_icon, "field 'mShopContactIcon'");
        shopContactFBTwiterActivity.shopContactName = (TextView) finder.findRequiredView(object, R.id.shop_contact_name, "field 'mShopContactName'");
        shopContactFBTwiterActivity.facebookView = (LinearLayout) finder.findRequiredView(object, R.id.facebook_view, "field 'mFacebookView'");
        // Each clickable view is fetched once as a plain View, so the same reference is stored in
        // the field after a cast and also given its listener.
        View view = finder.findRequiredView(object, R.id.facebook_like_checkbox, "field 'mFacebookLikeCheckBox' and method 'toFacebookLike'");
        shopContactFBTwiterActivity.facebookLikeCheckBox = (CheckBox)view;
        view.setOnClickListener(new ShopContactFBTwiterActivity$$ViewInjector$1(shopContactFBTwiterActivity));
        View view2 = finder.findRequiredView(object, R.id.facebook_comment_checkbox, "field 'mFacebookCommentCheckBox' and method 'toFacebookComments'");
        shopContactFBTwiterActivity.facebookCommentCheckBox = (CheckBox)view2;
        view2.setOnClickListener(new ShopContactFBTwiterActivity$$ViewInjector$2(shopContactFBTwiterActivity));
        shopContactFBTwiterActivity.twitterView = (LinearLayout) finder.findRequiredView(object, R.id.twitter_view, "field 'mTwitterView'");
        View view3 = finder.findRequiredView(object, R.id.twitter_like_checkbox, "field 'mTwitterCheckBox' and method 'toTwitterFolowers'");
        shopContactFBTwiterActivity.twitterCheckBox = (CheckBox)view3;
        view3.setOnClickListener(new ShopContactFBTwiterActivity$$ViewInjector$3(shopContactFBTwiterActivity));
        // The link button's listener calls showExitDialog, which opens the OAuth page in the
        // activity. The unlink button's listener calls unbindAccount.
        View view4 = finder.findRequiredView(object, R.id.btn_link, "field 'mBtnLink' and method 'toBind'");
        shopContactFBTwiterActivity.linkButton = (TextView)view4;
        view4.setOnClickListener(new ShopContactFBTwiterActivity$$ViewInjector$4(shopContactFBTwiterActivity));
        View view5 = finder.findRequiredView(object, R.id.btn_unlink, "field 'mBtnUnlink' and method 'toUnBind'");
        shopContactFBTwiterActivity.unlinkButton = (TextView)view5;
        view5.setOnClickListener(new ShopContactFBTwiterActivity$$ViewInjector$5(shopContactFBTwiterActivity));
    }

    /**
     * Drops the references to all ten views. After this call, any code in the activity that
     * touches these fields finds null.
     */
    public void reset(ShopContactFBTwiterActivity shopContactFBTwiterActivity) {
        shopContactFBTwiterActivity.toolbar = null;
        shopContactFBTwiterActivity.shopContactIcon = null;
        shopContactFBTwiterActivity.shopContactName = null;
        shopContactFBTwiterActivity.facebookView = null;
        shopContactFBTwiterActivity.facebookLikeCheckBox = null;
        shopContactFBTwiterActivity.facebookCommentCheckBox = null;
        shopContactFBTwiterActivity.twitterView = null;
        shopContactFBTwiterActivity.twitterCheckBox = null;
        shopContactFBTwiterActivity.linkButton = null;
        shopContactFBTwiterActivity.unlinkButton = null;
    }
}
