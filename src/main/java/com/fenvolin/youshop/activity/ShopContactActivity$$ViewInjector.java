/*
 * Binds ShopContactActivity's views and click handlers from its inflated layout using
 * ButterKnife's Finder. inject looks up each required view by resource id and assigns it to the
 * matching package-visible field of the target. It then wires seven contact rows to the target's
 * toX methods through debouncing click listeners. reset later nulls only the view fields. inject
 * must run after the layout is set, since each lookup fails when its id is absent.
 */
package com.fenvolin.youshop.activity;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ShopContactActivity$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.activity.ShopContactActivity> {
  /**
   * Every lookup uses findRequiredView, so a missing id stops injection with an exception whose
   * message carries the description string, such as field 'mFacebookIcon'. Fields assigned before
   * that point stay set and later ones stay null.
   */
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.ShopContactActivity target, Object source) {
    // Each cast assumes the layout declares this id with a compatible view type; a mismatch raises
    // ClassCastException here.
    target.mFacebookIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.facebook_icon, "field 'mFacebookIcon'");
    target.mFacebookName = (android.widget.TextView) finder.findRequiredView(source, R.id.facebook_name, "field 'mFacebookName'");
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.mTwitterIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.twitter_icon, "field 'mTwitterIcon'");
    target.mTwitterName = (android.widget.TextView) finder.findRequiredView(source, R.id.twitter_name, "field 'mTwitterName'");
    target.mLineIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.line_icon, "field 'mLineIcon'");
    target.mLineName = (android.widget.TextView) finder.findRequiredView(source, R.id.line_name, "field 'mLineName'");
    target.mKakaoTalkIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.kakao_talk_icon, "field 'mKakaoTalkIcon'");
    target.mKakaoTalkName = (android.widget.TextView) finder.findRequiredView(source, R.id.kakao_talk_name, "field 'mKakaoTalkName'");
    target.mWechatIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.wechat_icon, "field 'mWechatIcon'");
    target.mWechatName = (android.widget.TextView) finder.findRequiredView(source, R.id.wechat_name, "field 'mWechatName'");
    target.mWhatsAppIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.whatsapp_icon, "field 'mWhatsAppIcon'");
    target.mWhatsAppName = (android.widget.TextView) finder.findRequiredView(source, R.id.whatsapp_name, "field 'mWhatsAppName'");
    target.mEmailIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.email_icon, "field 'mEmailIcon'");
    target.mEmailName = (android.widget.TextView) finder.findRequiredView(source, R.id.email_name, "field 'mEmailName'");
    // mShopCard gets no listener; ShopContactActivity fills it with a downloaded bitmap instead.
    target.mShopCard = (android.widget.ImageView) finder.findRequiredView(source, R.id.shop_card, "field 'mShopCard'");
    // Clicks attach to ids separate from the icon and name views, e.g. R.id.contact_facebook for the Facebook
    // row against R.id.facebook_icon for its icon.
    finder.<android.view.View>findRequiredView(source, R.id.contact_facebook, "method 'toFacebook'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // The clicked view argument is ignored; which method runs depends only on the id the
        // listener was attached to.
        @Override public void doClick(
          android.view.View view
        ) {
          target.toFacebook();
        }
      });
    // The remaining six bindings repeat this pattern, each pairing one contact_ id with one toX
    // method of the target.
    finder.<android.view.View>findRequiredView(source, R.id.contact_twitter, "method 'toTwitter'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toTwitter();
        }
      });
    finder.<android.view.View>findRequiredView(source, R.id.contact_line, "method 'toLine'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toLine();
        }
      });
    finder.<android.view.View>findRequiredView(source, R.id.contact_kakao_talk, "method 'toKakaoTalk'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toKakaoTalk();
        }
      });
    finder.<android.view.View>findRequiredView(source, R.id.contact_wechat, "method 'toWechat'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toWechat();
        }
      });
    finder.<android.view.View>findRequiredView(source, R.id.contact_whatsapp, "method 'toWhatsApp'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toWhatsApp();
        }
      });
    finder.<android.view.View>findRequiredView(source, R.id.contact_email, "method 'toEmail'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.toEmail();
        }
      });
  }

  /**
   * Clears the sixteen view fields so the target stops referencing the views. The seven click
   * listeners set by inject stay attached to the views and keep their captured target.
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
