/*
 * Builds and launches share actions that send one goods item to messaging apps, social apps,
 * email, SMS or the clipboard. A caller constructs the manager with an activity and a Facebook
 * UiLifecycleHelper, sets the item with setGoods (every share path reads goods), and may call
 * setSource and setLocale before routing a menu id through handleMenuItem. handleMenuItem logs an
 * analytics event, picked by whether source is "manage", and then calls one share method. Each
 * share method tags the item's H5 url with a wfr query value so the target can be told apart. Text
 * targets build and start an intent at once, while image targets first download the item image
 * through ImgDownloadHelper and finish in the onLoadFinished callback, usually after saving the
 * bitmap to MediaStore to get a content uri.
 */
package com.fenvolin.youshop.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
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
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class GoodShareManager {
    /**
     * Host activity that starts every share intent and supplies the content resolver for
     * MediaStore inserts.
     */
    Activity activity;
    /**
     * Item being shared; null until setGoods is called, and each share method dereferences it.
     */
    Goods goods;
    /**
     * Facebook helper that takes the pending dialog calls made by shareToFacebook and
     * shareToFacebookMessenger.
     */
    private UiLifecycleHelper uiHelper;
    private FacebookShare.SendCallback sendCallback;
    private int mode;
    /**
     * "manage" (the default) makes handleMenuItem log the abt_send_* events; any other value,
     * including null, logs the abt_item_send_* events.
     */
    private String source;
    /**
     * Country code passed to AppUtil.formatPrice; defaults to the saved login country code, or "1"
     * when none is stored.
     */
    private String countryCode;
    /**
     * Currency symbol put in front of formatted prices in share names.
     */
    private String currencySymbol;

    /**
     * Reads locale defaults from preferences and AppUtil at construction, so a later change to the
     * stored country code only takes effect through setLocale or a new instance.
     */
    public GoodShareManager(Activity activity, UiLifecycleHelper uiHelper, FacebookShare.SendCallback sendCallback) {
        this.activity = activity;
        this.uiHelper = uiHelper;
        this.sendCallback = sendCallback;
        this.mode = 100;
        this.source = "manage";
        this.countryCode = PreferenceUtil.getString("sp_key_login_country_code", "1");
        this.currencySymbol = AppUtil.getCurrencySymbol();
    }

    /**
     * Puts the extras read by the Facebook page and group share activities: a link tagged
     * wfr=group through appendQueryParam, the remote image url, the item name as description and,
     * only when a price is present, a name made of symbol and price. For example, with symbol "$"
     * and formatPrice returning "1,200", the name extra is "$ 1,200".
     */
    private void fillShareExtras(Intent intent) {
        intent.putExtra("link", AppUtil.appendQueryParam(this.goods.getH5url(), "wfr=group"));
        intent.putExtra("picture", this.goods.getSrc_img());
        intent.putExtra("description", this.goods.getItemName());
        // With an empty or null price no name extra is put at all, so the receiving activity reads
        // null for it rather than an empty string.
        if (!TextUtils.isEmpty(this.goods.getPrice())) {
            intent.putExtra("name", String.format("%s %s", new Object[]{this.currencySymbol, AppUtil.formatPrice(this.goods.getPrice(), this.countryCode)}));
        }

    }

    /**
     * Shares to KakaoStory only when its package is installed, otherwise shows a toast. The link
     * sent in urlInfo is built from H5_HOST, the user id and the item id with wfr=kas, while the
     * post text uses the goods H5 url. When StoryLink reports it is not available, nothing happens
     * and no message is shown.
     */
    void shareToKakaoStory() {
        try {
            if (!AppUtil.isAppInstalled("com.kakao.story")) {
                Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_story), Toast.LENGTH_SHORT).show();
            } else {
                String userId = DataManager.getInstance().getUserId();
                // The url format is item page + userid + itemID + wfr=kas; for user "u1" and item
                // "9" it reads H5_HOST/1/H5/pages/item/index.html?userid=u1&itemID=9&wfr=kas.
                String url = Constants.H5_HOST + "/1/H5/pages/item/index.html?userid=" + userId + "&itemID=" +
                             this.goods.getItemID() + "&wfr=kas";
                StoryLink storyLink = StoryLink.getLink(AppUtil.getAppContext());
                if (storyLink.isAvailable()) {
                    // Hashtable rejects null values, so a null item name or image url throws
                    // NullPointerException here and ends in the catch below without sharing. The
                    // capacity of 1 grows as the four entries go in.
                    Map<String, Object> urlInfo = new Hashtable<>(1);
                    urlInfo.put("title", this.goods.getItemName());
                    urlInfo.put("url", url);
                    // The image url is passed as a one-element String array.
                    urlInfo.put("imageurl", new String[]{this.goods.getSrc_img()});
                    urlInfo.put("type", "article");
                    storyLink.openStoryLink(this.activity, this.goods.getItemName() + "\n" + this.goods.getH5url(), "com.fenvolin.shop", Constants.APP_VERSION,
                        "youshop", "UTF-8", urlInfo);
                }
            }
        } catch (Exception e) {
            // Any failure, including one from StoryLink, is only printed; the user gets no
            // message.
            e.printStackTrace();
        }

    }

    /**
     * Stores the mode value; nothing shown here reads it.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * id is the chosen menu item; type is read only for Line and WhatsApp. Each case logs its
     * event before calling the share method, so the event is counted even when the share then
     * stops at a not-installed toast. An unknown id logs nothing and shares nothing. The try only
     * covers work done before a share method returns; failures inside image download callbacks
     * happen later, outside it.
     */
    public void handleMenuItem(int id, int type) {
        try {

            switch (id) {
                // Copy link logs the same event whatever the source, and logs it after copying
                // rather than before.
                case R.id.menu_share_copy_link:
                    copyLink();
                    LoggerFactory.logEvent(R.string.abt_share_copy);
                    break;
                case R.id.menu_share_email:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_mail);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_mail);
                    }
                    shareToEmail();
                    break;
                case R.id.menu_share_facebook:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_fb);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_fb);
                    }
                    shareToFacebook();
                    break;
                case R.id.menu_share_facebook_group:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_fbgroup);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_fbgroup);
                    }
                    shareToFacebookGroup();
                    break;
                case R.id.menu_share_facebook_page:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_fbpage);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_fbpage);
                    }
                    shareToFacebookPage();
                    break;
                case R.id.menu_share_google_plus:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_plus);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_plus);
                    }
                    shareToGooglePlus();
                    break;
                case R.id.menu_share_instagram:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_ins);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_ins);
                    }
                    shareToInstagram();
                    break;
                case R.id.menu_share_kakao_story:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_ks);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_ks);
                    }
                    shareToKakaoStory();
                    break;
                case R.id.menu_share_kakao_talk:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_ka);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_ka);
                    }
                    shareToKakaoTalk();
                    break;
                case R.id.menu_share_line:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_line);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_line);
                    }
                    // type 0 shares a text link, anything else shares the image
                    if (type == 0) {
                        shareToLine();
                    } else {
                        shareToLineImage();
                    }
                    break;
                case R.id.menu_share_messenger:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_fbmess);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_fbmess);
                    }
                    shareToFacebookMessenger();
                    break;
                case R.id.menu_share_moments:
                    // Outside "manage", moments logs abt_item_send_weixin, the same event the
                    // Weixin case logs.
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_wemom);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_weixin);
                    }
                    shareToMoments();
                    break;
                case R.id.menu_share_other:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_other);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_other);
                    }
                    shareToOther();
                    break;
                case R.id.menu_share_pinterest:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_pin);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_pin);
                    }
                    shareToPinterest();
                    break;
                case R.id.menu_share_bysms:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_sms);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_sms);
                    }
                    shareBySms();
                    break;
                case R.id.menu_share_twitter:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_tw);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_tw);
                    }
                    shareToTwitter();
                    break;
                case R.id.menu_share_weixin:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_we);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_weixin);
                    }
                    shareToWeixin();
                    break;
                case R.id.menu_share_whatsapp:
                    if (TextUtils.equals("manage", this.source)) {
                        LoggerFactory.logEvent(R.string.abt_send_wh);
                    } else {
                        LoggerFactory.logEvent(R.string.abt_item_send_wh);
                    }

                    // type 0 shares a text link, anything else shares the image
                    if (type == 0) {
                        shareToWhatsApp();
                    } else {
                        shareToWhatsAppImage();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before handleMenuItem; a null item makes every share path throw, which
     * handleMenuItem catches and prints.
     */
    public void setGoods(Goods good) {
        this.goods = good;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Overrides both locale values set in the constructor; they feed the price names built in
     * fillShareExtras and shareToFacebook.
     */
    public void setLocale(String code, String symb) {
        this.countryCode = code;
        this.currencySymbol = symb;
    }

    /**
     * Shares through whatever app the system offers for ACTION_SEND, with no package pinned and no
     * install check.
     */
    void shareToOther() {

        ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
            new ImgDownloadHelper.ImgDownloadListener() {
                @Override
                public void onLoadFailed(String s) {
                    // On a failed download only a toast is shown and no intent is started.
                    Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                }

                // Left empty; all share work is done in onLoadFinished, which also receives the
                // bitmap.
                @Override
                public void onLoadSuccess(String s, Bitmap bitmap) {

                }

                @Override
                public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                    // The url suffix comes from the stored preference, falling back to
                    // "wfr=other", and is joined by appendQueryParam rather than a literal "?".
                    String shareUrl = PreferenceUtil.getString("sp_keyOtherShareSuffix", "wfr=other");
                    // MediaStore.Images.Media.insertImage saves the bitmap to the shared image
                    // store and returns its content uri as a string, or null if the insert fails;
                    // that result picks between an image share and a text-only share.
                    String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, (String) null,
                        null);
                    Intent i = new Intent("android.intent.action.SEND");
                    if (!TextUtils.isEmpty(imagePath)) {
                        Uri imageUri = Uri.parse(imagePath);
                        i.setType("image/jpeg");
                        i.putExtra("android.intent.extra.STREAM", imageUri);
                    } else {
                        i.setType("text/plain");
                    }
                    // The message text is the share_message resource formatted with the tagged
                    // url, and it is sent in both the image and the text case.
                    i.putExtra("android.intent.extra.TEXT",
                        AppUtil.formatString1(R.string.share_message, AppUtil.appendQueryParam(goods.getH5url(), shareUrl)));
                    activity.startActivity(i);
                }
            });
    }

    /**
     * Sends a KakaoTalk link message made of the item name, the image url with a 480 by 640 size,
     * and a web link. A missing app only shows a toast, and any SDK failure is printed and
     * dropped.
     */
    void shareToKakaoTalk() {
        try {
            if (!AppUtil.isAppInstalled("com.kakao.talk")) {
                Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_kakao), Toast.LENGTH_SHORT).show();
            } else {
                KakaoLink kakaoLink = KakaoLink.getKakaoLink(this.activity.getApplicationContext());
                KakaoTalkLinkMessageBuilder builder = kakaoLink.createKakaoTalkLinkMessageBuilder();
                builder.addText(this.goods.getItemName());
                builder.addImage(this.goods.getSrc_img(), 480, 640);
                String userId = DataManager.getInstance().getUserId();
                // Built the same way as the KakaoStory url but tagged wfr=kat.
                String url = Constants.H5_HOST + "/1/H5/pages/item/index.html?userid=" + userId + "&itemID=" +
                             this.goods.getItemID() + "&wfr=kat";
                // The goods H5 url is given as the link text and the built kat url as the link
                // target.
                builder.addWebLink(this.goods.getH5url(), url);
                kakaoLink.sendMessage(builder.build(), this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    void shareBySms() {
        String shopUrl = this.goods.getH5url();
        shopUrl += "?wfr=messw";
        Intent smsIntent = null;


        // From API 19 the platform exposes the default SMS app, so the text goes out as a plain
        // ACTION_SEND; older versions use the smsto: view intent with an sms_body extra.
        if (Build.VERSION.SDK_INT >= 19) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this.activity);
            smsIntent = new Intent(Intent.ACTION_SEND);
            smsIntent.setType("text/plain");
            smsIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s,  %s", this.goods.getItemName(), shopUrl));
            // With no default SMS app the intent is left unpinned, so any app that takes
            // text/plain may answer it.
            if (defaultSmsPackageName != null) {
                smsIntent.setPackage(defaultSmsPackageName);
            }
        } else {
            Uri uri = Uri.parse("smsto:");
            smsIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // Intent.setType clears the data uri set in the constructor, so this intent is
            // resolved by the vnd.android-dir/mms-sms type alone.
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("sms_body", String.format("%s,  %s", this.goods.getItemName(), shopUrl));
        }

        // Replaces any flags set earlier and starts the target in a new task.
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(smsIntent);
    }

    /**
     * Needs the Google+ app installed, then checks Google Play Services before downloading the
     * item image and opening a PlusShare intent with image and text.
     */
    void shareToGooglePlus() {
        if (!AppUtil.isAppInstalled("com.google.android.apps.plus")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_google_plus), Toast.LENGTH_SHORT).show();
        } else {
            int errorNum = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.activity);

            // Only a failing code that Play Services calls user-recoverable stops here with the
            // not-installed toast; a non-recoverable failure code goes on to the download the same
            // way SUCCESS does.
            if (errorNum != ConnectionResult.SUCCESS &&
                GooglePlayServicesUtil.isUserRecoverableError(errorNum)) {
                Log.e("GoodOperateDialog", "google play service error");
                Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_google_plus),
                    Toast.LENGTH_SHORT).show();
            } else {
                ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
                    new ImgDownloadHelper.ImgDownloadListener() {
                        @Override
                        public void onLoadFailed(String s) {
                            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadSuccess(String s, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                            String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                                (String) null, null);
                            PlusShare.Builder builder = new PlusShare.Builder(activity);
                            // The type stays image/jpeg even when no stream is attached because
                            // the MediaStore insert failed.
                            builder.setType("image/jpeg");
                            if (!TextUtils.isEmpty(imagePath)) {
                                builder.setStream(Uri.parse(imagePath));
                            }

                            // Text is the item name, a newline and the H5 url with a literal
                            // "?wfr=gplus" appended.
                            builder.setText(goods.getItemName() + "\n" + goods.getH5url() + "?wfr=gplus");
                            activity.startActivity(builder.getIntent());
                        }
                    });

            }
        }
    }

    /**
     * Sends "name, url" as plain text straight to the com.whatsapp package, with the url tagged
     * "?wfr=whaw".
     */
    void shareToWhatsApp() {
        try {
            if (!AppUtil.isAppInstalled("com.whatsapp")) {
                Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_whatsapp), Toast.LENGTH_SHORT).show();
            } else {
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                String shopUrl = this.goods.getH5url();
                shopUrl += "?wfr=whaw";
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s, %s", this.goods.getItemName(), shopUrl));
                whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(whatsappIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends only the downloaded image to WhatsApp, with no text; the image goes through MediaStore
     * to get a content uri first.
     */
    void shareToWhatsAppImage() {
        try {
            if (!AppUtil.isAppInstalled("com.whatsapp")) {
                Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_whatsapp), Toast.LENGTH_SHORT).show();
            } else {
                ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
                    new ImgDownloadHelper.ImgDownloadListener() {
                        @Override
                        public void onLoadFailed(String s) {
                            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadSuccess(String s, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                            String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                                (String) null, null);
                            Intent i = new Intent("android.intent.action.SEND");
                            if (!TextUtils.isEmpty(imagePath)) {
                                Uri imageUri = Uri.parse(imagePath);
                                i.setType("image/jpeg");
                                i.putExtra("android.intent.extra.STREAM", imageUri);
                            }
                            // Pinning the package means no chooser appears and the intent goes
                            // straight to WhatsApp.
                            i.setPackage("com.whatsapp");
                            activity.startActivity(i);
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToLine() {
        try {
            if (!AppUtil.isAppInstalled("jp.naver.line.android")) {
                Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_line), Toast.LENGTH_SHORT).show();
            } else {
                String shopUrl = this.goods.getH5url();
                shopUrl += "?wfr=linew";
                String msg = String.format("line://msg/text/%s, %s",
                    URLEncoder.encode(this.goods.getItemName(), "UTF-8"), shopUrl);
                Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(msg));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void shareToLineImage() {
        try {
            if (!AppUtil.isAppInstalled("jp.naver.line.android")) {
                Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_line), Toast.LENGTH_SHORT).show();
            } else {
                ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
                    new ImgDownloadHelper.ImgDownloadListener() {
                        @Override
                        public void onLoadFailed(String s) {
                            Toast.makeText(activity, AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadSuccess(String s, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                            try {
                                // The file is always temp.jpg at the root of external storage, so
                                // each Line image share overwrites the previous one.
                                File sdCardDir = Environment.getExternalStorageDirectory();
                                File sdFile = new File(sdCardDir, "temp.jpg");
                                if (sdFile.exists()) {
                                    sdFile.delete();
                                }
                                FileOutputStream writer = null;
                                try {
                                    writer = new FileOutputStream(sdFile);
                                    // Written as JPEG at quality 100, the highest setting.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer);
                                    writer.flush();
                                    writer.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    // A failed write returns before the Line intent is built, so
                                    // nothing is shared and no toast is shown.
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                } finally {
                                    // Closes the stream on every path, including when compress or
                                    // flush throws before the close in the try is reached.
                                    if (writer != null) {
                                        try {
                                            writer.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                String msg = String.format("line://msg/image/%s", sdFile.getAbsolutePath());
                                Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(msg));
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the image and hands it to WeixinShare as a bitmap, with the stored shop name as
     * title (empty if none), the item name as description and the H5 url tagged "?wfr=we".
     */
    public void shareToWeixin() {
        ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
            new ImgDownloadHelper.ImgDownloadListener() {
                @Override
                public void onLoadFailed(String s) {
                    Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadSuccess(String s, Bitmap bitmap) {

                }

                @Override
                public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                    WeixinShareInfo info = new WeixinShareInfo();
                    info.title = PreferenceUtil.getString("sp_key_shop_name", "");
                    info.description = goods.getItemName();
                    info.image = bitmap;
                    info.url = goods.getH5url() + "?wfr=we";
                    // Scene 1 here against scene 2 in shareToMoments is the only field, apart from
                    // title and url tag, that tells the two Weixin shares apart.
                    info.shareScene = 1;
                    WeixinShare.shareToWeixin(info, activity, 1);
                }
            });
    }

    /**
     * Same flow as shareToWeixin, but the title is the item name, the url is tagged "?wfr=mom" and
     * the scene is 2.
     */
    void shareToMoments() {
        ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
            new ImgDownloadHelper.ImgDownloadListener() {
                @Override
                public void onLoadFailed(String s) {
                    Toast.makeText(activity, AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadSuccess(String s, Bitmap bitmap) {

                }

                @Override
                public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                    WeixinShareInfo info = new WeixinShareInfo();
                    info.title = goods.getItemName();
                    info.description = goods.getItemName();
                    info.image = bitmap;
                    info.url = goods.getH5url() + "?wfr=mom";
                    info.shareScene = 2;
                    WeixinShare.shareToWeixin(info, activity, 1);
                }
            });

    }

    /**
     * Requires both com.facebook.katana and com.facebook.orca to be installed, checked in that
     * order, so a missing main app shows the Facebook toast even when the messenger app is missing
     * too.
     */
    void shareToFacebookMessenger() {
        if (!AppUtil.isAppInstalled("com.facebook.katana")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_facebook), Toast.LENGTH_SHORT).show();
        } else if (!AppUtil.isAppInstalled("com.facebook.orca")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.install_facebook_messenger), Toast.LENGTH_SHORT).show();
        } else {
            OpenGraphAction openGraphAction = GraphObject.Factory.create(OpenGraphAction.class);
            openGraphAction.setType("youshopmobile:share");
            openGraphAction.setProperty("item", AppUtil.appendQueryParam(this.goods.getH5url(), "wfr=mess"));
            String itemName = this.goods.getItemName();
            if (!TextUtils.isEmpty(this.goods.getPrice())) {
                String.format("%s %s%s", itemName, this.currencySymbol,
                    AppUtil.formatPrice(this.goods.getPrice(), this.countryCode));
            }
            // Unlike shareToFacebook, the price goes through formatPriceNoSeparators with no country
            // code. With no price the name is an empty string. The link is tagged wfr=fbm.
            FacebookDialog.MessageDialogBuilder builder = (FacebookDialog.MessageDialogBuilder)((FacebookDialog.MessageDialogBuilder)(new FacebookDialog.MessageDialogBuilder(this.activity)).setLink(this.goods.getH5url() + "?wfr=fbm")
                .setName(!TextUtils.isEmpty(this.goods.getPrice()) ? String.format("%s %s", new Object[]{this.currencySymbol, AppUtil.formatPriceNoSeparators(this.goods.getPrice())}) : "")
                .setDescription(this.goods.getItemName())).setPicture(this.goods.getSrc_img());
            // present() launches the native message dialog; the returned pending call is handed to
            // uiHelper so the helper can match the dialog's result when it returns to the
            // activity.
            FacebookDialog shareDialog = builder.build();
            this.uiHelper.trackPendingDialogCall(shareDialog.present());
        }

    }

    /**
     * Unlike the group share, this has no install check before starting FacebookPageShareActivity.
     */
    void shareToFacebookPage() {
        Intent fb = new Intent(AppUtil.getAppContext(), FacebookPageShareActivity.class);
        this.fillShareExtras(fb);
        // Put after fillShareExtras so that this wfr=fbp link replaces the wfr=group link that
        // method put under the same key.
        fb.putExtra("link", this.goods.getH5url() + "?wfr=fbp");
        this.activity.startActivity(fb);
    }

    /**
     * Checks for the Facebook app, then starts FacebookGroupShareActivity with the extras from
     * fillShareExtras, including its wfr=group link.
     */
    void shareToFacebookGroup() {
        if (!AppUtil.isAppInstalled("com.facebook.katana")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_facebook), Toast.LENGTH_SHORT).show();
        } else {
            Intent facebookGroup = new Intent(AppUtil.getAppContext(), FacebookGroupShareActivity.class);
            this.fillShareExtras(facebookGroup);
            this.activity.startActivity(facebookGroup);
        }
    }

    /**
     * Opens the native Facebook share dialog with the H5 url tagged "?wfr=fb", the item name as
     * description and the remote image url as picture. The name is symbol plus formatPrice output
     * using countryCode, or an empty string when no price is set.
     */
    void shareToFacebook() {
        if (!AppUtil.isAppInstalled("com.facebook.katana")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_facebook), Toast.LENGTH_SHORT).show();
        } else {
            String shopUrl = this.goods.getH5url() + "?wfr=fb";
            FacebookDialog.ShareDialogBuilder builder = (FacebookDialog.ShareDialogBuilder)((FacebookDialog.ShareDialogBuilder)(new FacebookDialog.ShareDialogBuilder(this.activity))
                .setLink(shopUrl)
                .setName(!TextUtils.isEmpty(this.goods.getPrice()) ? String.format("%s %s",
                    new Object[]{this.currencySymbol, AppUtil.formatPrice(this.goods.getPrice(), this.countryCode)}) : "")
                .setDescription(this.goods.getItemName()))
                .setPicture(this.goods.getSrc_img());
            FacebookDialog dialog = builder.build();
            // The pending call is tracked by uiHelper so that the dialog result can be matched
            // when the activity receives it.
            this.uiHelper.trackPendingDialogCall(dialog.present());
        }
    }

    /**
     * Fills a QQShareInfo and passes it to PinterestShare with no install check and no image
     * download; the image goes as its remote url.
     */
    void shareToPinterest() {
        QQShareInfo info = new QQShareInfo();
        // The title is the stored shop name, falling back to the item name when that preference is
        // missing.
        info.title = PreferenceUtil.getString("sp_key_shop_name", this.goods.getItemName());
        info.text = this.goods.getItemName();
        info.url = this.goods.getH5url() + "?wfr=pin";
        info.imageUrl = this.goods.getSrc_img();
        PinterestShare.shareToPinterest(info, this.activity);
    }

    /**
     * Shares image and text to the Twitter app after downloading the image; the url suffix comes
     * from a preference with "wfr=tw" as fallback.
     */
    void shareToTwitter() {
        if (!AppUtil.isAppInstalled("com.twitter.android")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_twitter), Toast.LENGTH_SHORT).show();
        } else {
            ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
                new ImgDownloadHelper.ImgDownloadListener() {
                    @Override
                    public void onLoadFailed(String s) {
                        Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadSuccess(String s, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                        String shareUrl = PreferenceUtil.getString("sp_key_TwitterUrlSuffix", "wfr=tw");
                        String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, (String) null,
                            null);
                        Intent i = new Intent("android.intent.action.SEND");
                        // Pinned to the Twitter package, so no chooser is shown.
                        i.setPackage("com.twitter.android");

                        if (!TextUtils.isEmpty(imagePath)) {
                            Uri imageUri = Uri.parse(imagePath);
                            i.setType("image/jpeg");
                            i.putExtra("android.intent.extra.STREAM", imageUri);
                        } else {
                            i.setType("text/plain");
                        }
                        // The text is item name, two spaces, the tagged url and a fixed hashtag.
                        i.putExtra("android.intent.extra.TEXT",
                            goods.getItemName() + "  " + AppUtil.appendQueryParam(goods.getH5url(), shareUrl) +
                                " #YouShop");
                        activity.startActivity(i);
                    }
                });
        }
    }

    /**
     * Shares the downloaded image to Instagram with a caption of name, url tagged "?wfr=ins" and a
     * fixed list of hashtags.
     */
    void shareToInstagram() {
        if (!AppUtil.isAppInstalled("com.instagram.android")) {
            Toast.makeText(this.activity, AppUtil.getString(R.string.no_installed_instagram), Toast.LENGTH_SHORT).show();
        } else {
            ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
                new ImgDownloadHelper.ImgDownloadListener() {
                    @Override
                    public void onLoadFailed(String s) {
                        Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadSuccess(String s, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                        String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                            (String) null, null);
                        Intent i = new Intent("android.intent.action.SEND");
                        if (!TextUtils.isEmpty(imagePath)) {
                            Uri imageUri = Uri.parse(imagePath);

                            i.setType("image/jpeg");
                            i.putExtra("android.intent.extra.STREAM", imageUri);
                        }
                        String msg = goods.getItemName() + ", " + goods.getH5url() + "?wfr=ins";
                        msg = msg +
                            " #onlineshop #forsale #visitmyig #instashop #igshop #shop #shopping #onlineshopping #onlineshop #youshop";
                        i.putExtra("android.intent.extra.TEXT", msg);
                        i.setPackage("com.instagram.android");
                        // The intent is pinned to Instagram yet still wrapped in a chooser titled
                        // with text_share_mean.
                        activity.startActivity(Intent.createChooser(i, AppUtil.getString(R.string.text_share_mean)));
                    }
                });

        }
    }

    /**
     * Opens an email composer through ACTION_SENDTO with a mailto: uri, attaching the saved image
     * when the MediaStore insert succeeded.
     */
    void shareToEmail() {
        ImgDownloadHelper.downloadImage(this.activity, "babysnap", this.goods.getSrc_img(),
            new ImgDownloadHelper.ImgDownloadListener() {
                @Override
                public void onLoadFailed(String s) {
                    Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.share_erro_pic), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadSuccess(String s, Bitmap bitmap) {

                }

                @Override
                public void onLoadFinished(String s, Bitmap bitmap, boolean flag) {
                    // The suffix comes from a preference, falling back to "wfr=Email", and is
                    // joined by appendQueryParam.
                    String shareUrl = PreferenceUtil.getString("sp_keyEmailShareSuffix", "wfr=Email");
                    String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, (String) null,
                        null);
                    Uri uri = Uri.parse("mailto:");
                    Intent i = new Intent("android.intent.action.SENDTO", uri);
                    if (!TextUtils.isEmpty(imagePath)) {
                        i.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
                    }
                    i.putExtra("android.intent.extra.SUBJECT", AppUtil.getString(R.string.email_subject));
                    // The body is built in two steps: "name url", then passed through the
                    // share_message format. For name "Bag", the text share_message receives is
                    // "Bag " followed by the tagged url.
                    String msgbody = goods.getItemName() + " " + AppUtil.appendQueryParam(goods.getH5url(), shareUrl);
                    msgbody = AppUtil.formatString1(R.string.share_message, msgbody);
                    i.putExtra("android.intent.extra.TEXT", msgbody);
                    activity.startActivity(i);
                }
            });
    }

    /**
     * Copies the H5 url tagged with wfr=c to the clipboard, then shows a toast confirming the
     * copy.
     */
    void copyLink() {
        try {
            int version = Build.VERSION.SDK_INT;
            String url = this.goods.getH5url();
            url = AppUtil.appendQueryParam(url, "wfr=c");
            // Below API 11 only the old android.text.ClipboardManager exists; from 11 on the
            // system clipboard service is android.content.ClipboardManager, whose setText still
            // accepts plain text.
            if (version < 11) {
                ClipboardManager clipboard = (ClipboardManager)this.activity.getSystemService("clipboard");
                clipboard.setText(url);
            } else {
                android.content.ClipboardManager clipboard1 = (android.content.ClipboardManager)this.activity.getSystemService(
                    "clipboard");
                clipboard1.setText(url);
            }

            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.good_will_save_clip_borad), Toast.LENGTH_SHORT)
                .show();
        } catch (Exception e) {
            // If the clipboard service or the url lookup fails, the error is printed and no toast
            // is shown.
            e.printStackTrace();
        }
    }
}
