package com.fenvolin.youshop.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;
import com.kakao.KakaoLink;
import com.kakao.KakaoTalkLinkMessageBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.FacebookGroupShareActivity;
import com.fenvolin.youshop.activity.FacebookPageShareActivity;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * Starts a share of one shop to the chosen app or service, as GoodShareManager does for an item:
 * the shop link carries the same wfr tags, the shop name and note stand for the item name, and the
 * shop logo for the item picture.
 */
public class ShopShareManager {
    Activity activity;
    ShopInfo shopInfo;
    private UiLifecycleHelper uiHelper;
    /**
     * Told 1001 (Weixin friend) or 1002 (Weixin timeline) once a picture for Weixin is saved.
     */
    private Handler handler;
    private String source;

    public ShopShareManager(Activity activity, UiLifecycleHelper uiHelper, Handler handler) {
        this.activity = activity;
        this.uiHelper = uiHelper;
        this.handler = handler;
        this.source = "manage";
    }

    /**
     * Must be set before any share.
     */
    public void setShopInfo(ShopInfo info) {
        this.shopInfo = info;
    }

    /**
     * Where the dialog was opened: "me" (own shop screen) or the shop page's "from". The own shop
     * ("me", "manage") logs the abt_send_* events, any other the abt_item_send_* ones.
     */
    public void setImages(String source) {
        this.source = source;
    }

    private void logShare(int ownEvent, int otherEvent) {
        boolean own = TextUtils.equals("me", source) || TextUtils.equals("manage", source);
        LoggerFactory.logEvent(own ? ownEvent : otherEvent);
    }

    /**
     * Dispatches a share id. type 0 shares the link as text, anything else the picture (Weixin,
     * Line, WhatsApp). Unknown ids do nothing; exceptions are printed and swallowed.
     */
    public void share(int id, int type) {
        try {
            switch (id) {
                case R.id.social_weixin_friend:
                case R.id.menu_share_weixin:
                    logShare(R.string.abt_send_we, R.string.abt_item_send_weixin);
                    shareToWeixin(1, id == R.id.menu_share_weixin ? 0 : type);
                    break;
                case R.id.social_weixin_timeline:
                case R.id.menu_share_moments:
                    logShare(R.string.abt_send_wemom, R.string.abt_item_send_weixin);
                    shareToWeixin(2, id == R.id.menu_share_moments ? 0 : type);
                    break;
                case R.id.menu_share_copy_link:
                    copyLink();
                    LoggerFactory.logEvent(R.string.abt_share_copy);
                    break;
                case R.id.menu_share_email:
                    logShare(R.string.abt_send_mail, R.string.abt_item_send_mail);
                    shareToEmail();
                    break;
                case R.id.menu_share_facebook:
                    logShare(R.string.abt_send_fb, R.string.abt_item_send_fb);
                    shareToFacebook(false);
                    break;
                case R.id.menu_share_messenger:
                    logShare(R.string.abt_send_fbmess, R.string.abt_item_send_fbmess);
                    shareToFacebook(true);
                    break;
                case R.id.menu_share_facebook_group:
                    logShare(R.string.abt_send_fbgroup, R.string.abt_item_send_fbgroup);
                    if (isInstalled("com.facebook.katana", R.string.no_installed_facebook)) {
                        shareToFacebookActivity(FacebookGroupShareActivity.class, "wfr=group");
                    }
                    break;
                case R.id.menu_share_facebook_page:
                    logShare(R.string.abt_send_fbpage, R.string.abt_item_send_fbpage);
                    shareToFacebookActivity(FacebookPageShareActivity.class, "wfr=fbp");
                    break;
                case R.id.menu_share_google_plus:
                    logShare(R.string.abt_send_plus, R.string.abt_item_send_plus);
                    shareToGooglePlus();
                    break;
                case R.id.menu_share_instagram:
                    logShare(R.string.abt_send_ins, R.string.abt_item_send_ins);
                    shareToInstagram();
                    break;
                case R.id.menu_share_kakao_story:
                    logShare(R.string.abt_send_ks, R.string.abt_item_send_ks);
                    shareToKakaoStory();
                    break;
                case R.id.menu_share_kakao_talk:
                    logShare(R.string.abt_send_ka, R.string.abt_item_send_ka);
                    shareToKakaoTalk();
                    break;
                case R.id.menu_share_line:
                    logShare(R.string.abt_send_line, R.string.abt_item_send_line);
                    shareToLine(type);
                    break;
                case R.id.menu_share_other:
                    logShare(R.string.abt_send_other, R.string.abt_item_send_other);
                    shareToOther();
                    break;
                case R.id.menu_share_pinterest:
                    logShare(R.string.abt_send_pin, R.string.abt_item_send_pin);
                    shareToPinterest();
                    break;
                case R.id.menu_share_bysms:
                    logShare(R.string.abt_send_sms, R.string.abt_item_send_sms);
                    shareBySms();
                    break;
                case R.id.menu_share_twitter:
                    logShare(R.string.abt_send_tw, R.string.abt_item_send_tw);
                    shareToTwitter();
                    break;
                case R.id.menu_share_whatsapp:
                    logShare(R.string.abt_send_wh, R.string.abt_item_send_wh);
                    shareToWhatsApp(type);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shop link with a wfr tag, for example wfr=fb.
     */
    private String link(String wfr) {
        return AppUtil.appendQueryParam(shopInfo.getShopURL(), wfr);
    }

    /**
     * The shop name, followed by ", " and the note when there is one.
     */
    private String text() {
        return TextUtils.isEmpty(shopInfo.getNote()) ? shopInfo.getShopName()
                : shopInfo.getShopName() + ", " + shopInfo.getNote();
    }

    private boolean isInstalled(String packageName, int missingTip) {
        if (!AppUtil.isAppInstalled(packageName)) {
            Toast.makeText(this.activity, AppUtil.getString(missingTip), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Puts the picture in the gallery; its uri, or null when it cannot be saved.
     */
    private Uri saveToGallery(Bitmap bitmap) {
        String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, (String) null,
            null);
        return TextUtils.isEmpty(imagePath) ? null : Uri.parse(imagePath);
    }

    /**
     * An ACTION_SEND of the picture, or of plain text when it could not be saved.
     */
    private Intent sendIntent(Uri imageUri) {
        Intent i = new Intent(Intent.ACTION_SEND);
        if (imageUri != null) {
            i.setType("image/jpeg");
            i.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            i.setType("text/plain");
        }
        return i;
    }

    /**
     * Downloads the shop logo and hands it to onLoadFinished. A failed download only shows a
     * toast.
     */
    private abstract class LogoShare extends ImgDownloadHelper.ImgDownloadCompleted {
        void start() {
            ImgDownloadHelper.downloadImage(activity, "babysnap", shopInfo.getLogo(), this);
        }

        @Override
        public void onLoadFailed(String s) {
            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * scene 1 is a Weixin friend, 2 the timeline. type 0 sends the link with the logo as
     * thumbnail; any other sends the logo alone, after saving it to the gallery.
     */
    void shareToWeixin(final int scene, final int type) {
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                WeixinShareInfo info = new WeixinShareInfo();
                info.title = shopInfo.getShopName();
                info.description = TextUtils.isEmpty(shopInfo.getNote()) ? "" : shopInfo.getNote();
                info.image = bitmap;
                info.url = link(scene == 1 ? "wfr=we" : "wfr=mom");
                info.shareScene = scene;
                if (type == 0) {
                    WeixinShare.shareToWeixin(info, activity, 1);
                } else {
                    saveToGallery(bitmap);
                    handler.sendEmptyMessage(scene == 1 ? 1001 : 1002);
                    WeixinShare.shareToWeixin(info, activity, 2);
                }
            }
        }.start();
    }

    void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService("clipboard");
        clipboard.setText(link("wfr=c"));
        Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.good_will_save_clip_borad), Toast.LENGTH_SHORT)
            .show();
    }

    void shareToEmail() {
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                String shareUrl = PreferenceUtil.getString("sp_keyEmailShareSuffix", "wfr=Email");
                Uri imageUri = saveToGallery(bitmap);
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                if (imageUri != null) {
                    i.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                i.putExtra(Intent.EXTRA_SUBJECT, shopInfo.getShopName());
                i.putExtra(Intent.EXTRA_TEXT, AppUtil.formatString1(R.string.share_message, text() + " " + link(shareUrl)));
                activity.startActivity(i);
            }
        }.start();
    }

    /**
     * The Facebook share dialog, or with messenger the Messenger one.
     */
    void shareToFacebook(boolean messenger) {
        if (!isInstalled("com.facebook.katana", R.string.no_installed_facebook)
            || messenger && !isInstalled("com.facebook.orca", R.string.install_facebook_messenger)) {
            return;
        }
        FacebookDialog dialog;
        if (messenger) {
            dialog = new FacebookDialog.MessageDialogBuilder(this.activity).setLink(link("wfr=fbm"))
                .setName(shopInfo.getShopName()).setDescription(shopInfo.getNote()).setPicture(shopInfo.getLogo()).build();
        } else {
            dialog = new FacebookDialog.ShareDialogBuilder(this.activity).setLink(link("wfr=fb"))
                .setName(shopInfo.getShopName()).setDescription(shopInfo.getNote()).setPicture(shopInfo.getLogo()).build();
        }
        // Registered with uiHelper so the dialog result is routed back through it.
        this.uiHelper.trackPendingDialogCall(dialog.present());
    }

    /**
     * The Facebook group or page screen, with the extras both read.
     */
    void shareToFacebookActivity(Class<?> screen, String wfr) {
        Intent intent = new Intent(AppUtil.getAppContext(), screen);
        intent.putExtra("link", link(wfr));
        intent.putExtra("picture", shopInfo.getLogo());
        intent.putExtra("name", shopInfo.getShopName());
        intent.putExtra("description", shopInfo.getNote());
        this.activity.startActivity(intent);
    }

    void shareToGooglePlus() {
        if (!isInstalled("com.google.android.apps.plus", R.string.no_installed_google_plus)) {
            return;
        }
        int errorNum = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.activity);
        if (errorNum != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(errorNum)) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_google_plus), Toast.LENGTH_SHORT).show();
            return;
        }
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                Uri imageUri = saveToGallery(bitmap);
                PlusShare.Builder builder = new PlusShare.Builder(activity);
                builder.setType("image/jpeg");
                if (imageUri != null) {
                    builder.setStream(imageUri);
                }
                builder.setText(text() + "\n" + link("wfr=gplus"));
                activity.startActivity(builder.getIntent());
            }
        }.start();
    }

    void shareToInstagram() {
        if (!isInstalled("com.instagram.android", R.string.no_installed_instagram)) {
            return;
        }
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                Intent i = sendIntent(saveToGallery(bitmap));
                i.putExtra(Intent.EXTRA_TEXT, text() + ", " + link("wfr=ins")
                    + " #onlineshop #forsale #visitmyig #instashop #igshop #shop #shopping #onlineshopping #onlineshop #youshop");
                i.setPackage("com.instagram.android");
                activity.startActivity(Intent.createChooser(i, AppUtil.getString(R.string.text_share_mean)));
            }
        }.start();
    }

    void shareToKakaoStory() throws Exception {
        if (!AppUtil.isAppInstalled("com.kakao.story")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_story), Toast.LENGTH_SHORT).show();
            return;
        }
        StoryLink storyLink = StoryLink.getLink(AppUtil.getAppContext());
        if (storyLink.isAvailable()) {
            Map<String, Object> urlInfo = new Hashtable<>(1);
            urlInfo.put("title", shopInfo.getShopName());
            urlInfo.put("url", link("wfr=kas"));
            urlInfo.put("imageurl", new String[]{shopInfo.getLogo()});
            urlInfo.put("type", "article");
            storyLink.openStoryLink(this.activity, text() + "\n" + shopInfo.getShopURL(), "com.fenvolin.shop",
                Constants.APP_VERSION, "youshop", "UTF-8", urlInfo);
        }
    }

    void shareToKakaoTalk() {
        if (!isInstalled("com.kakao.talk", R.string.no_installed_kakao)) {
            return;
        }
        KakaoLink kakaoLink = KakaoLink.getKakaoLink(this.activity.getApplicationContext());
        KakaoTalkLinkMessageBuilder builder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        builder.addText(text());
        builder.addImage(shopInfo.getLogo(), 480, 480);
        builder.addWebLink(shopInfo.getShopURL(), link("wfr=kat"));
        kakaoLink.sendMessage(builder.build(), this.activity);
    }

    /**
     * type 0 sends the name and link as text, anything else the logo as a picture.
     */
    void shareToLine(int type) throws Exception {
        if (!isInstalled("jp.naver.line.android", R.string.no_installed_line)) {
            return;
        }
        if (type == 0) {
            String msg = String.format("line://msg/text/%s, %s", URLEncoder.encode(shopInfo.getShopName(), "UTF-8"),
                link("wfr=linew"));
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(i);
            return;
        }
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                try {
                    // Line is given the path of a fixed temp.jpg at the external storage root.
                    File sdFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    FileOutputStream writer = new FileOutputStream(sdFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer);
                    } finally {
                        writer.close();
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("line://msg/image/%s", sdFile.getAbsolutePath())));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    void shareToOther() {
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                String shareUrl = PreferenceUtil.getString("sp_keyOtherShareSuffix", "wfr=other");
                Intent i = sendIntent(saveToGallery(bitmap));
                i.putExtra(Intent.EXTRA_TEXT, AppUtil.formatString1(R.string.share_message, text() + " " + link(shareUrl)));
                activity.startActivity(i);
            }
        }.start();
    }

    void shareToPinterest() {
        QQShareInfo info = new QQShareInfo();
        info.title = shopInfo.getShopName();
        info.text = text();
        info.url = link("wfr=pin");
        info.imageUrl = shopInfo.getLogo();
        PinterestShare.shareToPinterest(info, this.activity);
    }

    /**
     * From API 19 the text goes to the default SMS app through ACTION_SEND; before, through the
     * smsto: view intent, which reads "sms_body".
     */
    void shareBySms() {
        String body = String.format("%s,  %s", shopInfo.getShopName(), link("wfr=messw"));
        Intent smsIntent;
        if (Build.VERSION.SDK_INT >= 19) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this.activity);
            smsIntent = new Intent(Intent.ACTION_SEND);
            smsIntent.setType("text/plain");
            smsIntent.putExtra(Intent.EXTRA_TEXT, body);
            if (defaultSmsPackageName != null) {
                smsIntent.setPackage(defaultSmsPackageName);
            }
        } else {
            smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("sms_body", body);
        }
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(smsIntent);
    }

    void shareToTwitter() {
        if (!isInstalled("com.twitter.android", R.string.no_installed_twitter)) {
            return;
        }
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                String shareUrl = PreferenceUtil.getString("sp_key_TwitterUrlSuffix", "wfr=tw");
                Intent i = sendIntent(saveToGallery(bitmap));
                i.setPackage("com.twitter.android");
                i.putExtra(Intent.EXTRA_TEXT, shopInfo.getShopName() + "  " + link(shareUrl) + " #YouShop");
                activity.startActivity(i);
            }
        }.start();
    }

    /**
     * type 0 sends the name and link as text, anything else the logo alone.
     */
    void shareToWhatsApp(int type) {
        if (!isInstalled("com.whatsapp", R.string.no_installed_whatsapp)) {
            return;
        }
        if (type == 0) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_TEXT, String.format("%s, %s", shopInfo.getShopName(), link("wfr=whaw")));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(i);
            return;
        }
        new LogoShare() {
            @Override
            public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                Intent i = sendIntent(saveToGallery(bitmap));
                i.setPackage("com.whatsapp");
                activity.startActivity(i);
            }
        }.start();
    }
}
