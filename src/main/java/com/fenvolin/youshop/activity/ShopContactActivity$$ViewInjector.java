package com.fenvolin.youshop.activity;

import butterknife.ButterKnife;

/**
 * Binds the layout's views to ShopContactActivity's fields and wires the row clicks to its to*
 * methods.
 */
public class ShopContactActivity$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.activity.ShopContactActivity> {
  /**
   * Each quoted string names the field or method being bound, so keep it in step with the member
   * name if one is renamed.
   */
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.ShopContactActivity target, Object source) {
    target.mFacebookIcon = (android.widget.ImageView) finder.findRequiredView(source, 2131427890, "field 'mFacebookIcon'");
    target.mFacebookName = (android.widget.TextView) finder.findRequiredView(source, 2131427892, "field 'mFacebookName'");
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, 2131427460, "field 'toolbar'");
    target.mTwitterIcon = (android.widget.ImageView) finder.findRequiredView(source, 2131427894, "field 'mTwitterIcon'");
    target.mTwitterName = (android.widget.TextView) finder.findRequiredView(source, 2131427896, "field 'mTwitterName'");
    target.mLineIcon = (android.widget.ImageView) finder.findRequiredView(source, 2131427898, "field 'mLineIcon'");
    target.mLineName = (android.widget.TextView) finder.findRequiredView(source, 2131427900, "field 'mLineName'");
    target.mKakaoTalkIcon = (android.widget.ImageView) finder.findRequiredView(source, 2131427902, "field 'mKakaoTalkIcon'");
    target.mKakaoTalkName = (android.widget.TextView) finder.findRequiredView(source, 2131427904, "field 'mKakaoTalkName'");
    target.mWechatIcon = (android.widget.ImageView) finder.findRequiredView(source, 2131427906, "field 'mWechatIcon'");
    target.mWechatName = (android.widget.TextView) finder.findRequiredView(source, 2131427908, "field 'mWechatName'");
    target.mWhatsAppIcon = (android.widget.ImageView) finder.findRequiredView(source, 2131427910, "field 'mWhatsAppIcon'");
    target.mWhatsAppName = (android.widget.TextView) finder.findRequiredView(source, 2131427912, "field 'mWhatsAppName'");
    target.mEmailIcon = (android.widget.ImageView) finder.findRequiredView(source, 2131427914, "field 'mEmailIcon'");
    target.mEmailName = (android.widget.TextView) finder.findRequiredView(source, 2131427916, "field 'mEmailName'");
    target.mShopCard = (android.widget.ImageView) finder.findRequiredView(source, 2131427917, "field 'mShopCard'");
    // Clicks attach to ids separate from the icon and name views, e.g. 2131427889 for the Facebook
    // row against 2131427890 for its icon.
    finder.<android.view.View>findRequiredView(source, 2131427889, "method 'toFacebook'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toFacebook();
        }
      });
    finder.<android.view.View>findRequiredView(source, 2131427893, "method 'toTwitter'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toTwitter();
        }
      });
    finder.<android.view.View>findRequiredView(source, 2131427897, "method 'toLine'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toLine();
        }
      });
    finder.<android.view.View>findRequiredView(source, 2131427901, "method 'toKakaoTalk'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toKakaoTalk();
        }
      });
    finder.<android.view.View>findRequiredView(source, 2131427905, "method 'toWechat'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toWechat();
        }
      });
    finder.<android.view.View>findRequiredView(source, 2131427909, "method 'toWhatsApp'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toWhatsApp();
        }
      });
    finder.<android.view.View>findRequiredView(source, 2131427913, "method 'toEmail'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toEmail();
        }
      });
  }

  /**
   * Clears only the field references. The click listeners set in inject stay on their views, and
   * any activity method touching these fields after this will throw on null.
   */
  public void reset(com.fenvolin.youshop.activity.ShopContactActivity target) {
    target.mFacebookIcon = null;
    target.mFacebookName = null;
    target.toolbar = null;
    target.mTwitterIcon = null;
    target.mTwitterName = null;
    target.mLineIcon = null;
    target.mLineName = null;
    target.mKakaoTalkIcon = null;
    target.mKakaoTalkName = null;
    target.mWechatIcon = null;
    target.mWechatName = null;
    target.mWhatsAppIcon = null;
    target.mWhatsAppName = null;
    target.mEmailIcon = null;
    target.mEmailName = null;
    target.mShopCard = null;
  }
}
