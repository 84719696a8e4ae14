/*
 * Turns one shop's info and QR-code bitmap into shares on many platforms, with
 * onShareOptionSelected mapping a menu id to one share method after logging an event. setShopInfo
 * must be called before any option is selected, and setQrcodeBitmap before bitmap-based targets,
 * since every path reads shopInfo and most read the bitmap or the derived qrcodeUrl. Intent-based
 * targets reuse one MediaStore image URI cached on the instance, while the Facebook paths,
 * Pinterest and Kakao Talk send the remote qrcodeUrl instead. Most share methods check first that
 * the target app is installed and show a toast if not, and exceptions are caught either in the
 * method or in onShareOptionSelected.
 */
package com.fenvolin.youshop.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码分享到各个平台的通用接口。
 *
 */
public class QrcodeShareManager {
    /**
     * This is the content URI of the QR bitmap in MediaStore. The first intent-based share that
     * needs it inserts it, and later shares on this instance reuse it. It stays null while
     * insertImage returns null, so the next share tries again.
     */
    private String cachedImageUri = null;
    private Bitmap qrcodeBitmap;
    /**
     * This is set only by setShopInfo and holds the remote QR image URL with a cache-busting r
     * parameter; it is used where a platform takes an image URL rather than a bitmap.
     */
    private String qrcodeUrl = null;
    private ShopInfo shopInfo;
    //activity， 为获取ContentResolver或打开其它Activity
    private Activity activity;
    private Handler handler;
    /**
     * It must be non-null for the Facebook and Messenger shares, which register their pending
     * dialog calls with it.
     */
    private UiLifecycleHelper lifecycleHelper;

    public QrcodeShareManager(Activity activity, UiLifecycleHelper lifecycleHelper, Handler handler) {
        this.activity = activity;
        this.lifecycleHelper = lifecycleHelper;
        this.handler = handler;
    }

    /**
     * Writes the link, picture, name and description extras. A caller that wants a different link
     * must put it after this call, because putExtra replaces an existing key.
     */
    private void putShareExtras(Intent intent) {
        intent.putExtra("link", AppUtil.appendQueryParam(shopInfo.getShopURL(), "wfr=group"));
        intent.putExtra("picture", qrcodeUrl);
        intent.putExtra("name", shopInfo.getShopName());
        intent.putExtra("description", shopInfo.getNote());
    }

    /**
     * 保存二维码到相册
     */
    void saveQrcodeToGallery() {
        // Does nothing, with no toast, when no bitmap has been set.
        if (qrcodeBitmap != null) {
            String targetDir = FileUtil.getImageDir() + File.separator + Constants.qrCodeDir;
            try {
                FileUtil.ensureDir(targetDir);
                // A save at millisecond 1234 is written to wdqrcode1234.jpg, so saves made at
                // different milliseconds go to separate files.
                File targetFile = new File(targetDir + File.separator + "wdqrcode" + System.currentTimeMillis()
                        + ".jpg");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));
                try {
                    qrcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }

                //图库中画廊显示
                ContentResolver cr = activity.getContentResolver();
                String path = targetFile.getAbsolutePath();
                // Copies the file into the gallery under the shop name. This needs shopInfo, so a
                // save before setShopInfo fails here after the file is already written and shows
                // the failure toast.
                MediaStore.Images.Media.insertImage(cr, path, shopInfo.getShopName(), "qrcode");

                // Also asks the media scanner to index the file at its own path, so it shows up in
                // the gallery where it was saved.
                MediaScannerConnection.scanFile(AppUtil.getAppContext(), new String[]{
                        path
                }, new String[]{
                        "image/jpg"
                }, null);

                Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.save_in_directory) + " " + targetDir
                         + " " + AppUtil.getString2(R.string.check_in_gallery), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Any failure, from creating the directory to showing the success toast, ends in
                // the one generic content1 message.
                e.printStackTrace();
                Toast.makeText(AppUtil.getAppContext(), R.string.content1, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * 分享到各个平台的响应统一入口
     *
     * @param shareIdItem @IdRes， 选择的分享选项
     */
    public void onShareOptionSelected(int shareIdItem) {
        // Unknown ids match no case and do nothing. An exception from logging or from a share
        // method is printed here, which covers shareToFacebookPage, the one share method with no
        // try of its own.
        try {
            switch (shareIdItem) {
                case R.id.menu_share_facebook:
                    LoggerFactory.logEvent(R.string.event_share_facebook);
                    shareToFacebook();
                    break;
                case R.id.menu_share_messenger:
                    LoggerFactory.logEvent(R.string.event_share_facebook_messenger);
                    shareToFacebookMessenger();
                    break;
                case R.id.menu_share_facebook_group:
                    LoggerFactory.logEvent(R.string.event_share_facebook_group);
                    shareToFacebookGroup();
                    break;
                case R.id.menu_share_facebook_page:
                    LoggerFactory.logEvent(R.string.event_share_facebook_page);
                    shareToFacebookPage();
                    break;
                case R.id.menu_share_instagram:
                    LoggerFactory.logEvent(R.string.event_share_instagram);
                    shareToInstagram();
                    break;
                case R.id.menu_share_twitter:
                    LoggerFactory.logEvent(R.string.event_share_twitter);
                    shareToTwitter();
                    break;
                case R.id.menu_share_pinterest:
                    LoggerFactory.logEvent(R.string.event_share_pinterest);
                    shareToPinterest();
                    break;
                case R.id.menu_share_whatsapp:
                    LoggerFactory.logEvent(R.string.event_share_whatsapp);
                    shareToWhatsApp();
                    break;
                case R.id.menu_share_kakao_talk:
                    LoggerFactory.logEvent(R.string.event_share_kakaotalk);
                    shareToKakaoTalk();
                    break;
                case R.id.menu_share_kakao_story:
                    LoggerFactory.logEvent(R.string.event_share_kakaostory);
                    shareToKakaoStory();
                    break;
                case R.id.menu_share_weixin:
                    LoggerFactory.logEvent(R.string.event_share_weixin);
                    shareToWeixin();
                    break;
                case R.id.menu_share_moments:
                    LoggerFactory.logEvent(R.string.event_share_weixin_moments);
                    shareToWeixinMoments();
                    break;
                case R.id.menu_share_line:
                    LoggerFactory.logEvent(R.string.event_share_line);
                    shareToLine();
                    break;
                case R.id.menu_share_email:
                    LoggerFactory.logEvent(R.string.event_share_email);
                    shareByEmail();
                    break;
                case R.id.menu_share_google_plus:
                    LoggerFactory.logEvent(R.string.event_share_google_plus);
                    shareToGooglePlus();
                    break;
                case R.id.menu_share_other:
                    LoggerFactory.logEvent(R.string.event_share_other);
                    shareByOtherApps();
                    break;
                case R.id.menu_share_save_qrcode:
                    LoggerFactory.logEvent(R.string.event_save_qrcode);
                    saveQrcodeToGallery();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置店铺二维码Bitmap,分享相关
     *
     * @param qrcodeBitmap 店铺二维码bitmap
     */
    public void setQrcodeBitmap(Bitmap qrcodeBitmap) {
        this.qrcodeBitmap = qrcodeBitmap;
    }

    /**
     * 设置店铺信息,分享相关
     *
     * @param shopInfo 店铺信息
     */
    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
        qrcodeUrl = this.shopInfo.getQrcode() + "?r=" + System.currentTimeMillis();
    }


    void shareToKakaoTalk() {
        try {
            if (!AppUtil.isPackageInstalled("com.kakao.talk")) {
                Toast.makeText(activity, AppUtil.getString2(R.string.kakao_is_not_installed2), Toast.LENGTH_SHORT).show();
                return;
            }
            final KakaoLink kakaoLink = KakaoLink.getKakaoLink(activity.getApplicationContext());
            final KakaoTalkLinkMessageBuilder messageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();

            // With the note empty, the message uses the default_share_note template filled with
            // the shop name; otherwise it is "name note", for example "Shop Sale".
            String textContent = shopInfo.getShopName() + " " + shopInfo.getNote();
            messageBuilder.addText(
                    TextUtils.isEmpty(shopInfo.getNote())?
                            activity.getString(R.string.default_share_note,shopInfo.getShopName()):
                            textContent);

            // Sends the remote QR URL, not the bitmap, at 480 by 480.
            messageBuilder.addImage(qrcodeUrl, 480, 480);
            String shopId = DataManager.getInstance().getWeidianUser();
            // For user id 123, this is Constants.vshopUrl followed by
            // "/1/H5/pages/index/index.html?userid=123&wfr=kat".
            String shopUrl = Constants.vshopUrl + "/1/H5/pages/index/index.html?userid=" + shopId + "&wfr=kat";
            messageBuilder.addWebLink(shopInfo.getShopURL(), shopUrl);
            kakaoLink.sendMessage(messageBuilder.build(), activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToLine() {
        try {
            if (!AppUtil.isPackageInstalled("jp.naver.line.android")) {
                Toast.makeText(activity, AppUtil.getString2(R.string.line_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // The image goes to a fixed temp.jpg in the external storage root, and any older copy
            // is removed before it is written again.
            File storagePath = Environment.getExternalStorageDirectory();
            File mypath = new File(storagePath, "temp.jpg");
            if (mypath.exists()) {
                mypath.delete();
            }

            // Write failures are printed and end the share without opening Line.
            try {
                FileOutputStream fos = new FileOutputStream(mypath);
                try {
                    qrcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;

            }
            String imagePath = mypath.getAbsolutePath();

            String url = String.format("line://msg/image/%s", imagePath);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK makes Line open in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } catch (Exception e) {
            // do nothing
        }

    }

    void shareByEmail() {
        try {
            // The link suffix can be overridden in preferences; otherwise it is "wfr=Email".
            String contentSuffix = PreferenceUtil.getString3("sp_keyEmailShareSuffix", "wfr=Email");

            if (cachedImageUri == null) {
                cachedImageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrcodeBitmap, null,
                        null);
            }
            Uri uri = Uri.parse("mailto:");
            // SENDTO with a bare mailto: URI limits the handlers to email apps, and the recipient
            // is left empty.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

            // The QR image is attached only when the MediaStore insert produced a URI; otherwise
            // the mail carries only text.
            if (!TextUtils.isEmpty(cachedImageUri)) {
                Uri imageUri = Uri.parse(cachedImageUri);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
            }

            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shopInfo.getShopName());
            // The body is the default_share_email_content template filled with the shop name and
            // the shop URL plus the suffix; shareByOtherApps uses the same template.
            intent.putExtra(Intent.EXTRA_TEXT, AppUtil.formatString2(R.string.default_share_email_content,
                    shopInfo.getShopName(), AppUtil.appendQueryParam(shopInfo.getShopURL(), contentSuffix)));

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToWhatsApp() {
        try {
            if (!AppUtil.isPackageInstalled("com.whatsapp")) {

                Toast.makeText(activity, AppUtil.getString2(R.string.whatsapp_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (cachedImageUri == null) {
                cachedImageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrcodeBitmap, null,
                        null);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);

            if (!TextUtils.isEmpty(cachedImageUri)) {
                Uri uri = Uri.parse(cachedImageUri);
                // The MIME type is set only together with the image, so with no cached URI the
                // intent has neither.
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // setPackage sends the intent straight to WhatsApp without a chooser, and only the
            // image is shared, with no text.
            intent.setPackage("com.whatsapp");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToWeixin() {
        try {
            WeixinShareInfo shareInfo = new WeixinShareInfo();
            shareInfo.title = shopInfo.getShopName();
            shareInfo.description = shopInfo.getNote();
            // A null or empty note becomes "", so the Weixin share never gets a null description.
            if (TextUtils.isEmpty(shareInfo.description)) {
                shareInfo.description = "";
            }
            shareInfo.image = qrcodeBitmap;

            shareInfo.url = shopInfo.getShopURL() + "?wfr=we";
            // Plain Weixin uses scene 1 and Moments uses scene 2; both pass the bitmap itself, not
            // a URL.
            shareInfo.shareScene = 1;
            WeixinShare.shareToWeixin(shareInfo, activity, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToWeixinMoments() {
        try {
            WeixinShareInfo shareInfo = new WeixinShareInfo();
            // The title is "Name,note", for example "Shop,Sale", or just the name when the note is
            // empty. The description is then set to that same text.
            if (TextUtils.isEmpty(shopInfo.getNote())) {
                shareInfo.title = shopInfo.getShopName();
            } else {
                shareInfo.title = shopInfo.getShopName() + "," + shopInfo.getNote();
            }
            shareInfo.description = shareInfo.title;
            shareInfo.title = shareInfo.description;
            shareInfo.image = qrcodeBitmap;

            shareInfo.url = shopInfo.getShopURL() + "?wfr=mom";
            shareInfo.shareScene = 2;
            WeixinShare.shareToWeixin(shareInfo, activity, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToPinterest() {
        try {
            // QQShareInfo serves only as the data holder for the Pinterest share.
            QQShareInfo shareInfo = new QQShareInfo();
            String textContent = TextUtils.isEmpty(shopInfo.getNote()) ? shopInfo.getShopName() : shopInfo.getShopName() + "," + shopInfo.getNote();
            shareInfo.title = shopInfo.getShopName();
            shareInfo.text = textContent;

            shareInfo.url = shopInfo.getShopURL() + "?wfr=pin";
            // Pinterest gets the remote QR URL, not the local bitmap.
            shareInfo.imageUrl = qrcodeUrl;
            PinterestShare.shareToPinterest(shareInfo, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToInstagram() {
        try {

            if (!AppUtil.isPackageInstalled("com.instagram.android")) {
                Toast.makeText(activity, AppUtil.getString2(R.string.instagram_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (cachedImageUri == null) {
                cachedImageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrcodeBitmap, null,
                        null);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);

            if (!TextUtils.isEmpty(cachedImageUri)) {
                Uri uri = Uri.parse(cachedImageUri);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            String contentSuffix = "wfr=ins";
            String shopUrl = AppUtil.appendQueryParam(shopInfo.getShopURL(), contentSuffix);

            // With note "Sale", the text is "Shop, Sale, url". With an empty note, it is "Shop,
            // url". The fixed hashtag string is then appended to either form.
            String completeContent = shopInfo.getShopName() + ", " + shopInfo.getNote() + ", " + shopUrl;
            String contentAddTitle = TextUtils.isEmpty(shopInfo.getNote()) ? shopInfo.getShopName() + ", " + shopUrl
                    : completeContent;
            String contentAddTags = contentAddTitle
                    + " #onlineshop #forsale #visitmyig #instashop #igshop #shop #shopping #onlineshopping #onlineshop #youshop";

            intent.putExtra(Intent.EXTRA_TEXT, contentAddTags);
            intent.setPackage("com.instagram.android");
            // The chooser is still shown even though setPackage has already limited the targets to
            // Instagram.
            activity.startActivity(Intent.createChooser(intent, AppUtil.getString2(R.string.sharer)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToTwitter() {
        try {
            if (!AppUtil.isPackageInstalled("com.twitter.android")) {
                Toast.makeText(activity, AppUtil.getString2(R.string.twitter_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (cachedImageUri == null) {
                cachedImageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrcodeBitmap, null,
                        null);
            }

            // The suffix comes from preferences and defaults to "wfr=tw".
            String contentSuffix = PreferenceUtil.getString3("sp_key_TwitterUrlSuffix", "wfr=tw");

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.twitter.android");

            if (!TextUtils.isEmpty(cachedImageUri)) {
                Uri uri = Uri.parse(cachedImageUri);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            // For shop "Shop", the text is "Shop," followed by the shop URL with the suffix and
            // then " #YouShop".
            intent.putExtra(Intent.EXTRA_TEXT,
                    shopInfo.getShopName() + "," + AppUtil.appendQueryParam(shopInfo.getShopURL(), contentSuffix)
                            + " #YouShop");
            activity.startActivity(Intent.createChooser(intent, AppUtil.getString2(R.string.sharer)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToFacebook() {
        try {
            if (!AppUtil.isPackageInstalled("com.facebook.katana")) {
                Toast.makeText(activity, AppUtil.getString2(R.string.facebook_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            String testTemplate = String.format("facebook: %s twitter: %s", shopInfo.getFb_name(),
                    shopInfo.getTw_name());

            // The link uses "?wfr=fb", and the picture is the remote QR URL.
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
                    .setLink(shopInfo.getShopURL() + "?wfr=fb").setName(shopInfo.getShopName())
                    .setDescription(shopInfo.getNote()).setPicture(qrcodeUrl).build();
            // present() returns a pending call, which is registered with the lifecycle helper so
            // the dialog's result can be matched when the activity receives it.
            lifecycleHelper.trackPendingDialogCall(shareDialog.present());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToFacebookMessenger() {
        try {
            // Messenger requires both the Facebook app and Messenger to be installed, and each
            // missing one has its own toast.
            if (!AppUtil.isPackageInstalled("com.facebook.katana")) {

                Toast.makeText(activity, AppUtil.getString2(R.string.facebook_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Facebook messager没有安装
            if (!AppUtil.isPackageInstalled("com.facebook.orca")) {

                Toast.makeText(activity, AppUtil.getString2(R.string.messenger_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            FacebookDialog messageDialog = new FacebookDialog.MessageDialogBuilder(activity)
                    .setLink(shopInfo.getShopURL() + "?wfr=fbm").setName(shopInfo.getShopName())
                    .setDescription(shopInfo.getNote()).setPicture(qrcodeUrl).build();

            lifecycleHelper.trackPendingDialogCall(messageDialog.present());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToFacebookGroup() {
        try {
            // Opens the app's own group-share activity rather than an external app; every value
            // goes in as an intent extra.
            Intent intent = new Intent(AppUtil.getAppContext(), FacebookGroupShareActivity.class);

            intent.putExtra("message", shopInfo.getShopName() + " " + shopInfo.getNote());
            // This link matches the one putShareExtras writes next, so the later write does not
            // change it.
            intent.putExtra("link", AppUtil.appendQueryParam(shopInfo.getShopURL(), "wfr=group"));
            putShareExtras(intent);

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareByOtherApps() {
        try {
            // The suffix comes from preferences and defaults to "wfr=other".
            String contentSuffix = PreferenceUtil.getString3("sp_keyOtherShareSuffix", "wfr=other");
            if (cachedImageUri == null) {
                cachedImageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrcodeBitmap, null,
                        null);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);

            if (!TextUtils.isEmpty(cachedImageUri)) {
                Uri uri = Uri.parse(cachedImageUri);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.putExtra(Intent.EXTRA_TEXT, AppUtil.formatString2(R.string.default_share_email_content,
                    shopInfo.getShopName(), AppUtil.appendQueryParam(shopInfo.getShopURL(), contentSuffix)));
            // The chooser lets the user pick any app that accepts ACTION_SEND.
            activity.startActivity(Intent.createChooser(intent, AppUtil.getString2(R.string.sharer)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToGooglePlus() {
        try {
            if (!AppUtil.isPackageInstalled("com.google.android.apps.plus")) {
                Toast.makeText(activity, AppUtil.getString2(R.string.google_plus_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // A failed Play services status stops the share only when the error is
            // user-recoverable, using the not-installed toast; any other failure status carries on
            // to the share.
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (status != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                    Log.e("GoodOperateDialog", "google play service error");
                    Toast.makeText(activity, AppUtil.getString2(R.string.google_plus_is_not_installed2),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (cachedImageUri == null) {
                cachedImageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrcodeBitmap, null,
                        null);
            }

            PlusShare.Builder builder = new PlusShare.Builder(activity);
            builder.setType("image/jpeg");
            if (!TextUtils.isEmpty(cachedImageUri)) {
                Uri uri = Uri.parse(cachedImageUri);
                builder.setStream(uri);
            }

            // With note "Sale", the text is "Shop\nSale\n" plus the shop URL and "?wfr=gplus".
            // With an empty note, it is the default_share_note2 template filled with the name,
            // then a newline and the same URL.
            String content = shopInfo.getShopName() + "\n" + shopInfo.getNote() + "\n"
                    + shopInfo.getShopURL() + "?wfr=gplus";

            builder.setText(TextUtils.isEmpty(shopInfo.getNote())? activity.getString(R.string.default_share_note2,shopInfo.getShopName())
                    + "\n" + shopInfo.getShopURL() + "?wfr=gplus": content);
            Intent intent = builder.getIntent();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToKakaoStory() {
        try {
            if (!AppUtil.isPackageInstalled("com.kakao.story")) {
                Toast.makeText(activity, AppUtil.getString2(R.string.kakao_story_is_not_installed2),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (cachedImageUri == null) {
                cachedImageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), qrcodeBitmap, null,
                        null);
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // Kakao Story gets only the image, with no text and no link.
            if (!TextUtils.isEmpty(cachedImageUri)) {
                Uri uri = Uri.parse(cachedImageUri);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            intent.setPackage("com.kakao.story");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void shareToFacebookPage() {
        Intent intent = new Intent(AppUtil.getAppContext(), FacebookPageShareActivity.class);
        this.putShareExtras(intent);
        // This comes after putShareExtras, so it replaces the "wfr=group" link with the "?wfr=fbp"
        // one.
        intent.putExtra("link", shopInfo.getShopURL() + "?wfr=fbp");
        activity.startActivity(intent);
    }

}
