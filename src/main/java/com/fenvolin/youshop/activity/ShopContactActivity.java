/*
 * Shows and edits a shop's contact channels: Facebook, Twitter, Line, KakaoTalk, WeChat, WhatsApp
 * and email. onCreate reads the ShopInfo passed in, binds views and fills each row through
 * updateContactItem, which shows either the stored value or a default label and keeps contactInfo
 * in step with what is shown. Tapping a row starts an editor for result under request codes 1 to
 * 7, and onActivityResult maps the code back to its row before reloading the shop card image.
 * Leaving by back or the toolbar home button returns contactInfo to the caller.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.model.ShopInfoContact;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.R;

public class ShopContactActivity extends BaseActivity{

    Toolbar toolbar;

    ImageView mFacebookIcon;
    TextView mFacebookName;

    ImageView mTwitterIcon;
    TextView mTwitterName;
    ImageView mLineIcon;
    TextView mLineName;
    ImageView mKakaoTalkIcon;
    TextView mKakaoTalkName;
    ImageView mWechatIcon;
    TextView mWechatName;
    ImageView mWhatsAppIcon;
    TextView mWhatsAppName;
    ImageView mEmailIcon;
    TextView mEmailName;

    ImageView mShopCard;

    /**
     * Comes from the required intent extra "shop_info"; its shop card URL feeds loadShopCard.
     */
    private ShopInfo shopInfo;
    /**
     * Contact values being edited; updateContactItem writes rows 3 to 7 into it. It is sent to
     * each editor and returned to the caller on exit.
     */
    private ShopInfoContact contactInfo;

    /**
     * Facebook and Twitter share ShopContactFBTwiterActivity and the other channels share
     * ShopContactSubActivity. The tag string tells the editor which channel to edit. The request
     * code must match the branches in onActivityResult and updateContactItem.
     */
    void toFacebook() {
        startContactEditor("facebook", 1, ShopContactFBTwiterActivity.class);
    }

    void toTwitter() {
        startContactEditor("twitter", 2, ShopContactFBTwiterActivity.class);
    }

    void toLine() {
        startContactEditor("Line", 3, ShopContactSubActivity.class);
    }

    void toKakaoTalk() {
        startContactEditor("KaKao", 4, ShopContactSubActivity.class);
    }

    void toWechat() {
        startContactEditor("Wechat", 5, ShopContactSubActivity.class);
    }

    void toWhatsApp() {
        startContactEditor("WhatsApp", 6, ShopContactSubActivity.class);
    }

    void toEmail() {
        startContactEditor("email", 7, ShopContactSubActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cancelled or failed results go to BaseActivity's handling and skip the card reload.
            if (resultCode == RESULT_OK) {
                // Codes 3 to 7 copy only their own field from the returned contact into
                // contactInfo via updateContactItem; the other fields of the returned object are
                // ignored.
                if (requestCode == 3) {
                    ShopInfoContact contact = (ShopInfoContact) data.getSerializableExtra("contact_data");
                    updateContactItem(3, mLineIcon, mLineName, contact.getLine());
                } else if (requestCode == 4) {
                    ShopInfoContact contact = (ShopInfoContact) data.getSerializableExtra("contact_data");
                    updateContactItem(4, mKakaoTalkIcon, mKakaoTalkName, contact.getKakao_talk());
                } else if (requestCode == 5) {
                    ShopInfoContact contact = (ShopInfoContact) data.getSerializableExtra("contact_data");
                    updateContactItem(5, mWechatIcon, mWechatName, contact.getWeixin());
                } else if (requestCode == 6) {
                    ShopInfoContact contact = (ShopInfoContact) data.getSerializableExtra("contact_data");
                    updateContactItem(6, mWhatsAppIcon, mWhatsAppName, contact.getWhatsapp());
                } else if (requestCode == 1) {
                    // Facebook and Twitter values come from preferences rather than from the
                    // result. The stored user name is shown only when the like state is exactly
                    // "1"; otherwise an empty name makes the row fall back to its label.
                    String likeState = PreferenceUtil.getString3("sp_key_facebook_like_state", "");
                    String likeName = TextUtils.equals(likeState, "1") ? PreferenceUtil.getString3("sp_key_facebook_user_name", "") : "";
                    updateContactItem(1, mFacebookIcon, mFacebookName, likeName);
                } else if (requestCode == 2) {
                    String likeState = PreferenceUtil.getString3("sp_key_twitter_like_state", "");
                    String likeName = TextUtils.equals(likeState, "1") ? PreferenceUtil.getString3("sp_key_twitter_user_name", "") : "";
                    updateContactItem(2, mTwitterIcon, mTwitterName, likeName);
                } else if (requestCode == 7) {
                    ShopInfoContact contact = (ShopInfoContact) data.getSerializableExtra("contact_data");
                    updateContactItem(7, mEmailIcon, mEmailName, contact.getEmail());
                }
                // Runs for every OK result, including request codes not matched above.
                loadShopCard();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            // Any failure is only logged, for example a null data intent or a missing contact_data
            // extra raising NullPointerException, and the rows keep their previous values.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_contact);
        // Without a ShopInfo under "shop_info" this yields null and the next line throws, ending
        // onCreate.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shop_info");
        contactInfo = shopInfo.getContact();
        setStaticTexts();
        // The view fields are null until injection, so it must come before toolbar and the rows
        // are used below.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        getSupportActionBar().setTitle(R.string.shop_contact_title);

        String facebookLikeState = PreferenceUtil.getString3("sp_key_facebook_like_state", "");
        String twitterLikeState = PreferenceUtil.getString3("sp_key_twitter_like_state", "");
        String facebookUserName = TextUtils.equals(facebookLikeState, "1") ? PreferenceUtil.getString3("sp_key_facebook_user_name", "") : "";
        String twitterUserName = TextUtils.equals(twitterLikeState, "1") ? PreferenceUtil.getString3("sp_key_twitter_user_name", "") : "";

        updateContactItem(1, mFacebookIcon, mFacebookName, facebookUserName);
        updateContactItem(2, mTwitterIcon, mTwitterName, twitterUserName);
        updateContactItem(3, mLineIcon, mLineName, contactInfo.getLine());
        updateContactItem(4, mKakaoTalkIcon, mKakaoTalkName, contactInfo.getKakao_talk());
        updateContactItem(5, mWechatIcon, mWechatName, contactInfo.getWeixin());
        updateContactItem(6, mWhatsAppIcon, mWhatsAppName, contactInfo.getWhatsapp());
        updateContactItem(7, mEmailIcon, mEmailName, contactInfo.getEmail());

        loadShopCard();
    }

    /**
     * For codes 3 to 7 it also stores userName into the matching contactInfo field, while codes 1
     * and 2 only change the views. An unknown code leaves the label empty.
     */
    private void updateContactItem(int itemType, ImageView itemIcon, TextView itemName, String userName) {
        // 设置相应的文本
        String tagName = "";
        if (itemType == 1) {
            tagName = getString(R.string.share_label_facebook);
        } else if (itemType == 2) {
            tagName = getString(R.string.share_label_twitter);
        } else if (itemType == 3) {
            tagName = getString(R.string.share_label_line);
            contactInfo.setLine(userName);
        } else if (itemType == 4) {
            tagName = getString(R.string.share_label_kakao_talk);
            contactInfo.setKakao_talk(userName);
        } else if (itemType == 5) {
            tagName = getString(R.string.share_label_wechat);
            contactInfo.setWeixin(userName);
        } else if (itemType == 6) {
            tagName = getString(R.string.share_label_whatsapp);
            contactInfo.setWhatsapp(userName);
        } else if (itemType == 7) {
            contactInfo.setEmail(userName);
            tagName = getString(R.string.share_label_email);
        }
        // With itemType 5 and userName "", the row shows the WeChat label, the icon is deselected
        // and contactInfo's weixin becomes "". With "abc", the row shows abc and the icon is
        // selected.
        if (TextUtils.isEmpty(userName)) {
            itemName.setText(tagName);
            itemIcon.setSelected(false);
        } else {
            itemName.setText(userName);
            itemIcon.setSelected(true);
        }
    }

    /**
     * resType comes back as requestCode in onActivityResult. contactInfo is sent whole, so the
     * editor sees every channel's current values.
     */
    private void startContactEditor(String itemName, int resType, Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.putExtra("contact_data", contactInfo);
        intent.putExtra("contact_tag", itemName);
        startActivityForResult(intent, resType);
    }

    private void loadShopCard() {
        // Appending ?r= and the current time in milliseconds makes every request URL different,
        // e.g. card.png becomes card.png?r=12345.
        ImgDownloadHelper.downloadImage(this, "babydetail", shopInfo.getShop_card() + "?r=" + System.currentTimeMillis(), new ImgDownloadHelper.ImgDownloadCompleted() {
            @Override
            public void onLoadFinished(String imgUri, Bitmap bitmap, boolean loadedFromCache) {
                // A null bitmap leaves the previously shown card in place.
                if (bitmap != null) {
                    mShopCard.setImageBitmap(bitmap);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the caller receives RESULT_OK with contactInfo rather than the
        // cancel result a default back press gives.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No dialog is shown: it sets RESULT_OK with contactInfo under "contact_data" and finishes at
     * once.
     */
    void showExitDialog() {
        Intent intent = new Intent();
        intent.putExtra("contact_data", contactInfo);
        setResult(RESULT_OK, intent);
        ShopContactActivity.this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showExitDialog();
                break;
        }
        // Every menu item is reported as handled, including items other than home, which do
        // nothing.
        return true;
    }
}
