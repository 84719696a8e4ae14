/*
 * Static helpers shared across the shop app. They format prices and counts by the login country
 * code, shape numeric input in an EditText, and turn link query strings into JumpEntity jumps.
 * They also rotate and resize photos into JPEG files, pack images into JSON, and read device,
 * package, network and screen facts. Most methods catch their own exceptions and return an empty
 * string, null, 0 or false instead of throwing. The application context, the upright screen size
 * and the foreground state are cached in static fields after first use, so later calls skip the
 * system lookups.
 */
package com.fenvolin.youshop.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.AddGoodsActivity;
import com.fenvolin.youshop.activity.CartActivity;
import com.fenvolin.youshop.activity.ManualPaymentActivity;
import com.fenvolin.youshop.activity.MyProductEditActivity;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.application.YouShopApp;
import com.fenvolin.youshop.jump.JumpEntity;
import com.fenvolin.youshop.jump.JumpExcute;
import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ImgInfo;
import com.fenvolin.youshop.model.ImgModel;
import com.fenvolin.youshop.net.HttpUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AppUtil {

    /**
     * Logger used only by getVersionName, getVersionCode and getAndroidId when a package or
     * settings lookup fails.
     */
    private static final ILogger logger = LoggerFactory.getLogger("geili");

    /**
     * Filled lazily by getAppContext from YouShopApp. Once set, it keeps the same object for the
     * life of the process.
     */
    private static Context appContext = null;

    /**
     * Screen size as if the device were held upright, cached by getScreenWidth and
     * getScreenHeight; 0 means not measured yet. buildImageListJson reads portraitWidth directly,
     * so it sees 0 there until getScreenWidth has run once.
     */
    private static int portraitWidth = 0;
    private static int portraitHeight = 0;
    private static boolean loggingEnabled = false;
    public static int tring = 0;
    public static int maxtring = 10000;
    /**
     * Read by isEnabled and so by isNetworkUnavailable. While it is false, the network counts as
     * unavailable whatever the connection type.
     */
    private static boolean mIsNetEnabled = true;
    private static int mRound = 3;
    /**
     * Values returned by getCachedValue for indexes 1 and 2.
     */
    private static String sRet10 = null;
    private static String sRet11 = null;

    /**
     * The last answer of getAppState and the System.currentTimeMillis time it was computed.
     * Together they form a ten-second cache.
     */
    private static String theState = "active";
    private static long checkTime = 0;

    private static DecimalFormat dF = new DecimalFormat("#.##");

    private static DecimalFormat dF2 = new DecimalFormat("#");

    private static DecimalFormat dF3 = new DecimalFormat("#,###");

    /**
     * Computes the inSampleSize to be used for decoding a bitmap so that its
     * larger side fits the requested size
     * 
     * @param options
     *            The {@link BitmapFactory.Options} holding the decoded bounds
     * @param reqSize
     *            The requested size
     * @return The calculated inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqSize) {
        // The larger side is used, so the same rule covers portrait and landscape images.
        int maxSize = 0;
        if (options.outWidth > options.outHeight) {
            maxSize = options.outWidth;
        } else {
            maxSize = options.outHeight;
        }
        int inSampleSize = 1;

        // An image that already fits keeps inSampleSize 1. A ratio above 1 never rounds below 1,
        // so the result is always at least 1.
        if (maxSize > reqSize) {

            // The ratio is rounded to the nearest whole number, not up, so the decoded side can
            // stay above reqSize. For 4000x3000 with reqSize 1280: 4000/1280 = 3.125, which rounds
            // to 3, and the image decodes at about 1333 px.
            inSampleSize = Math.round((float) maxSize / (float) reqSize);

        }
        return inSampleSize;
    }

    /**
     * YouShopApp must already have its instance when this first runs; later calls reuse the stored
     * context.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = YouShopApp.getInstance().getApplicationContext();
        }
        return appContext;
    }

    /**
     * Returns a watcher that rewrites the field after every edit. It keeps at most 10 integer
     * digits and, on typing, 2 fraction digits, passes the integer part through
     * MyProductEditActivity.ChangeJntoKuo, and then puts the cursor back. isBefore says whether
     * the edit happened left of the decimal point. lastLen holds the integer-part length after the
     * previous rewrite, and the two together choose how the cursor moves.
     */
    public static TextWatcher createTextWatcher(final EditText editText) {

        return new TextWatcher() {
            private boolean isDecimal = false;
            private boolean isBefore = false;
            private int lastLen = 0;
            /** True while this watcher rewrites the text, whose change comes back to it. */
            private boolean isRewriting = false;

            @Override
            public void afterTextChanged(Editable s) {
                if (isRewriting) {
                    return;
                }
                isRewriting = true;
                try {
                    // The text is read from the field rather than from s. An empty field is left
                    // alone, so the user can clear it completely.
                    String str = editText.getText().toString();
                    if (str == null || str.isEmpty()) {
                        return;
                    }
                    int iIndex = -1;
                    boolean bHasDecimalPoint = false;
                    try {
                        iIndex = str.indexOf(".");
                        bHasDecimalPoint = iIndex >= 0;
                    } catch (Exception e) {
                        iIndex = -1;
                        e.printStackTrace();
                    }
                    String str1 = null;
                    String str2 = null;
                    // str1 is the integer part and str2 the fraction part. For "123.45", iIndex is
                    // 3, str1 is "123" and str2 is "45".
                    if (bHasDecimalPoint) {
                        str1 = str.substring(0, iIndex);
                        str2 = str.substring(iIndex + 1);
                        if (str1.length() > 10) {
                            str1 = str1.substring(0, 10);
                        }
                        // When there are more than two fraction digits and the Editable is longer
                        // than the field text, only the first two digits are kept. When it is
                        // shorter and the cursor sits within the first two fraction positions, the
                        // first fraction character is dropped and the character just left of the
                        // cursor is appended.
                        if (str2.length() > 2) {
                            if (s.length() > str.length()) {
                                str2 = str2.substring(0, 2);
                            } else if (s.length() < str.length()) {
                                int iPos = 0;
                                try {
                                    iPos = editText.getSelectionStart();
                                } catch (Exception e) {
                                    iPos = str.length() - 1;
                                    e.printStackTrace();
                                }
                                if (iPos > str1.length() && iPos <= str1.length() + 2) {
                                    str2 = str2.substring(1) + str.substring(iPos - 1, iPos);
                                }
                            }
                        }
                    } else {
                        str1 = str;
                        if (str1.length() > 10) {
                            str1 = str1.substring(0, 10);
                        }
                    }
                    if (bHasDecimalPoint) {
                        // The five branches below compare the new integer length with lastLen. A
                        // jump of more than 2 with the cursor before the point, or a drop of more
                        // than 2 with it after, drops the first fraction character and moves the
                        // cursor by 2. Growth of exactly 1 keeps the fraction and moves the cursor
                        // by 1. Anything else only rebuilds the text.
                        str1 = MyProductEditActivity.ChangeJntoKuo(str1, Constants.PLATFROMZONE);
                        if (isBefore && str1.length() > lastLen + 2) {
                            /* 情况1：光标位于小数点前 */
                            s.replace(0, s.length(), str1 + "." + str2.substring(1));
                            int iPos = 0;
                            try {
                                iPos = editText.getSelectionStart() + 2;
                                if (iPos < 0) {
                                    iPos = 0;
                                } else if (iPos > str2.length() + str1.length() + 1) {
                                    iPos = str2.length() + str1.length() + 1;
                                }
                            } catch (Exception e) {
                                iPos = str2.length() + str1.length() + 1;
                                e.printStackTrace();
                            }
                            // lastLen is stored before setText, so the next edit compares
                            // against the rewritten length; the rewrite itself does not come
                            // back into this watcher (isRewriting).
                            lastLen = str1.length();
                            editText.setText(s);
                            editText.setSelection(iPos);
                        } else if (!isBefore && lastLen > str1.length() + 2) {
                            /* 情况2：光标位于小数点后 */
                            s.replace(0, s.length(), str1 + "." + str2.substring(1));
                            int iPos = 0;
                            try {
                                iPos = editText.getSelectionStart() + 2;
                                if (iPos < 0) {
                                    iPos = 0;
                                } else if (iPos > str2.length() + str1.length() + 1) {
                                    iPos = str2.length() + str1.length() + 1;
                                }

                            } catch (Exception e) {
                                iPos = str2.length() + str1.length() + 1;
                                e.printStackTrace();
                            }
                            lastLen = str1.length();
                            editText.setText(s);
                            editText.setSelection(iPos);
                        } else if (isBefore && lastLen + 1 == str1.length()) {
                            /* 情况3：光标位于小数点前 */
                            s.replace(0, s.length(), str1 + "." + str2);
                            int iPos = 1;
                            try {
                                iPos = editText.getSelectionStart() + 1;
                                if (iPos < 0) {
                                    iPos = 0;
                                } else if (iPos > str2.length() + str1.length()) {
                                    iPos = str2.length() + str1.length();
                                }
                            } catch (Exception e) {
                                iPos = str2.length() + str1.length();
                                e.printStackTrace();
                            }
                            lastLen = str1.length();
                            editText.setText(s);
                            editText.setSelection(iPos);
                        } else if (!isBefore && lastLen + 1 == str1.length()) {
                            /* 情况4:光标位于小数点后 */
                            s.replace(0, s.length(), str1 + "." + str2);
                            int iPos = 0;
                            try {
                                iPos = editText.getSelectionStart() + 1;
                                if (iPos < 0) {
                                    iPos = 0;
                                } else if (iPos > str2.length() + str1.length() + 1) {
                                    iPos = str2.length() + str1.length() + 1;
                                }
                            } catch (Exception e) {
                                iPos = str2.length() + str1.length() + 1;
                                e.printStackTrace();
                            }
                            lastLen = str1.length();
                            editText.setText(s);
                            editText.setSelection(iPos);
                        } else {
                            /* 其他情况 */
                            s.replace(0, s.length(), str1 + "." + str2);
                            // getSelectionStart gives -1 when the field has no selection; adding 1
                            // turns that into position 0.
                            int iPos = 0;
                            try {
                                iPos = editText.getSelectionStart();
                                if (iPos < 0) {
                                    iPos = iPos + 1;
                                }
                            } catch (Exception e) {
                                iPos = s.length();
                                e.printStackTrace();
                            }
                            lastLen = str1.length();
                            editText.setText(s);
                            editText.setSelection(iPos);
                        }
                    } else {
                        // Without a decimal point, the whole text is the integer part, already cut
                        // to 10 characters above.
                        if (str1.length() > 12) {
                            str1 = str1.substring(0, 12);
                        }
                        str1 = MyProductEditActivity.ChangeJntoKuo(str1, Constants.PLATFROMZONE);
                        int iPos = 0;
                        s.replace(0, s.length(), str1);
                        try {
                            iPos = editText.getSelectionStart();
                        } catch (Exception e) {
                            iPos = s.length();
                            e.printStackTrace();
                        }
                        lastLen = str1.length();
                        editText.setText(s);
                        editText.setSelection(iPos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isRewriting = false;
                }
                return;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    // isBefore is true when the point sits right of start minus count. Deleting
                    // "1" from "12.5" gives start 0 and count 1; the point index 2 is greater than
                    // -1, so isBefore is true.
                    isBefore = (s != null && s.length() > 0) ? (s.toString().indexOf(".") > start - count) : false;
                } catch (Exception e) {
                    isBefore = false;
                    e.printStackTrace();
                }
                return;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String result = s.toString();
                    // When the text holds a point, isBefore is recomputed from the cursor: true at
                    // or left of the point, false right of it. Without a point, the value from
                    // beforeTextChanged stays.
                    int indexDot = result.indexOf(".");
                    isDecimal = indexDot >= 0;
                    if (isDecimal) {
                        int iStart = 0;
                        try {
                            iStart = editText.getSelectionStart();
                        } catch (Exception e) {
                            iStart = result.length();
                            e.printStackTrace();
                        }
                        if (iStart <= indexDot) {
                            isBefore = true;
                        } else {
                            isBefore = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        };
    }

    /**
     * Turns a link into a JumpEntity by reading its "type" query parameter and mapping types 1 to
     * 11 to fixed type codes. Some types also take a param or title from the query. A null
     * url, a missing or unknown type, or any parse failure gives null. So does an entity that
     * JumpExcute.isValid rejects.
     */
    public static JumpEntity parseJumpEntity(String url, int fromWhere) {
        if (url == null) {
            return null;
        }
        JumpEntity jumpEntity = null;

        try {
            Map<String, String> params = AppUtil.parseUrlParams(url);
            if (!params.containsKey("type")) {
                return null;
            }

            // A non-numeric type throws NumberFormatException. The catch below turns that into a
            // null result.
            int type = Integer.valueOf(params.get("type"));
            jumpEntity = new JumpEntity();
            jumpEntity.fromWhere = fromWhere;
            switch (type) {
                case 1:
                    jumpEntity.type = 1001;
                    // Types 1, 3 and 4 URL-decode their values as UTF-8, while types 9 and 11
                    // store the title raw. When the decoded key is absent, decoding fails, and the
                    // catch returns null.
                    jumpEntity.param = URLDecoder.decode(params.get("title"), "UTF-8");
                    break;
                case 2:
                    jumpEntity.type = 1002;
                    break;
                case 3:
                    jumpEntity.type = 4;
                    jumpEntity.param = URLDecoder.decode(params.get("url"), "UTF-8");
                    if (params.containsKey("title")) {
                        jumpEntity.title = URLDecoder.decode(params.get("title"), "UTF-8");
                    }
                    // An absent or empty title becomes "", so readers of title never get null for
                    // types 3 and 4.
                    if (TextUtils.isEmpty(jumpEntity.title)) {
                        jumpEntity.title = "";
                    }
                    break;
                case 4:
                    jumpEntity.type = 6;
                    jumpEntity.param = URLDecoder.decode(params.get("url"), "UTF-8");
                    if (params.containsKey("title")) {
                        jumpEntity.title = URLDecoder.decode(params.get("title"), "UTF-8");
                    }
                    if (TextUtils.isEmpty(jumpEntity.title)) {
                        jumpEntity.title = "";
                    }
                    break;
                case 5:
                    jumpEntity.type = 7;
                    break;
                case 6:
                    jumpEntity.type = 8;
                    break;
                case 7:
                    jumpEntity.type = 9;
                    break;
                case 8:
                    jumpEntity.type = 0;
                    break;
                case 9:
                    jumpEntity.type = 1;
                    jumpEntity.param = params.get("title");
                    break;
                case 10:
                    jumpEntity.type = 3;
                    break;
                case 11:
                    jumpEntity.type = 5;
                    jumpEntity.param = params.get("title");
                    break;
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jumpEntity = null;
        }

        if (jumpEntity != null) {
            // This is the final gate: even a well-formed entity is dropped when JumpExcute.isValid
            // says no.
            if (!JumpExcute.isValid(jumpEntity)) {
                jumpEntity = null;
            }
        }

        return jumpEntity;
    }

    public static String formatCount(double count) {
        // new BigDecimal(double).toPlainString gives the exact decimal digits without an exponent.
        // Cutting at the dot truncates, so 999.99 becomes "999".
        String countStr = new BigDecimal(count).toPlainString();
        int iDot = countStr.lastIndexOf(".");
        if (iDot > 0) {
            countStr = countStr.substring(0, iDot);
        }
        String iso = PreferenceUtil.getString3("sp_key_login_country_code", "1");
        // Country code "62" switches to the "m"/"jt"/"rb" suffixes. Every other code, including
        // the default "1", uses "M" and "K".
        boolean isIDR = iso.equals("62");
        // The digit count alone picks the unit, and the extra digits are cut, not rounded. 1234567
        // becomes "1M", or "1jt" for code 62. 1234567890 becomes "1m" for code 62, but "1234M"
        // elsewhere because there is no billions step.
        if (countStr.length() > 9 && isIDR) {
            countStr = String.format("%sm", countStr.substring(0, countStr.length() - 9));
        } else if (countStr.length() > 6) {
            countStr = String.format((isIDR ? "%sjt" : "%sM"), countStr.substring(0, countStr.length() - 6));
        } else if (countStr.length() > 3) {
            countStr = String.format((isIDR ? "%srb" : "%sK"), countStr.substring(0, countStr.length() - 3));
        }
        return countStr;
    }

    /**
     * Synchronized on the class so both cached fields are read under one lock. Any idx other than
     * 1 or 2 returns null, as does an unset field.
     */
    public static synchronized String getCachedValue(int idx) {
        String ret = null;
        if (idx == 1) {
            if (AppUtil.sRet10 == null) {
            }
            ret = AppUtil.sRet10;
        } else if (idx == 2) {
            if (AppUtil.sRet11 == null) {
            }
            ret = AppUtil.sRet11;
        }
        return ret;
    }

    /**
     * Loads the string resource and replaces "{0}" with arg1. A failed lookup yields "". A null
     * argument makes replace throw, and the unfilled template is returned.
     */
    public static String formatString1(int id, String arg1) {
        String ret = "";
        try {
            ret = getString2(id);
            ret = ret.replace("{0}", arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The placeholders are filled in order. When arg2 is null, the result keeps "{0}" filled and
     * "{1}" untouched, because ret already holds the partial text when replace throws.
     */
    public static String formatString2(int id, String arg1, String arg2) {
        String ret = "";
        try {
            ret = getString2(id);
            ret = ret.replace("{0}", arg1);
            ret = ret.replace("{1}", arg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * This works like formatString2 with a third placeholder "{2}"; a null argument stops filling
     * at that placeholder.
     */
    public static String formatString3(int id, String arg1, String arg2, String arg3) {
        String ret = "";
        try {
            ret = getString2(id);
            ret = ret.replace("{0}", arg1);
            ret = ret.replace("{1}", arg2);
            ret = ret.replace("{2}", arg3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * This works like formatString2 with placeholders "{0}" to "{3}"; a null argument stops
     * filling at that placeholder.
     */
    public static String formatString4(int id, String arg1, String arg2, String arg3, String arg4) {
        String ret = "";
        try {
            ret = getString2(id);
            ret = ret.replace("{0}", arg1);
            ret = ret.replace("{1}", arg2);
            ret = ret.replace("{2}", arg3);
            ret = ret.replace("{3}", arg4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns "" instead of null when WifiInfo has no MAC address. A missing Wi-Fi service is not
     * caught here.
     */
    public static String getMacAddress2(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        if (mac == null) {
            return "";
        }
        return mac;
    }

    /**
     * 对图片信息作二进制编码
     */
    public static String encodeImageInfo(ImgInfo img) {
        String imageJson = "";
        if (img == null) {
            return imageJson;
        }
        try {
            InputStream is = null;
            ImgModel imgModel = new ImgModel();
            // When reading the file fails, this inner catch keeps the model. The JSON is still
            // produced, holding id, name and extension but no size or content.
            try {
                File file = img.mFile;
                imgModel.setId("0");
                imgModel.setName("0");
                imgModel.setExtension(img.mExt);
                is = new FileInputStream(file);
                byte[] bytes = FileUtil.readStreamToBytes(is);
                imgModel.setW(img.mWidth);
                imgModel.setH(img.mHeight);
                String imgContent = Base64Util.encode(bytes);
                imgModel.setContent(imgContent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (Exception e) {
                }
            }

            // The same GsonBuilder call sequence is used in buildImageListJson and toJson, so all
            // three share one serializer setup.
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            imageJson = builder.create().toJson(imgModel);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageJson;

    }

    /**
     * Writes a copy of the image at path as a JPEG, turned upright from its EXIF rotation and
     * scaled down to at most width pixels wide. It returns the new file's path. The new file is
     * confirmed readable by decoding its bounds, and one retry is made in another directory. An
     * empty path, an unreadable source or a failed write gives null.
     */
    public static String createFormattedBitmap(String path, int width, int height) {

        String outPath = null;

        Timber.log("createFormatBmp from " + path + " width " + width + " height " + height);

        Bitmap b = null;
        Bitmap result = null;
        BufferedOutputStream fos = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return outPath;
            }

            Matrix matrix = new Matrix();
            int r = getImageRotation(path);
            matrix.postRotate(r);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels. A file that is not an
            // image reports a non-positive size and returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if ((options.outWidth <= 0) || (options.outHeight <= 0))
                return null;

            // width of the image once the rotation is applied
            int srcW = options.outWidth;
            // For a 90 or 270 degree rotation, the upright width is the stored height. A 4000x3000
            // photo rotated 90 has srcW 3000.
            if ((r == 90) || (r == 270) || (r == -90) || (r == -270)) {
                srcW = options.outHeight;
            }
            options.inJustDecodeBounds = false;
            if (srcW > width) {
                // Integer division gives a coarse subsample first. For srcW 3000 and width 1280,
                // inSampleSize is 2; the decoded bitmap is 2000x1500, finalW is 1500, and scale is
                // 1280/1500 ≈ 0.8533.
                options.inSampleSize = (srcW / width);
                b = BitmapFactory.decodeFile(path, options);
                int finalW = options.outWidth;
                if ((r == 90) || (r == 270) || (r == -90) || (r == -270)) {
                    finalW = options.outHeight;
                }
                float scale = (float) width / finalW;

                int retry = 0;

                // The scale is lowered by 0.001 while the float product still exceeds width, for
                // at most 30 steps. This keeps rounding from producing a bitmap one pixel too
                // wide.
                while ((scale > 0) && ((scale * finalW) > width)) {

                    scale -= 0.001F;
                    if (retry == 30) {
                        break;
                    }
                    retry++;
                }

                matrix.postScale(scale, scale);
                // The full decoded bitmap goes through the matrix, rotation first and then the
                // uniform scale, with filtering on.
                result = Bitmap.createBitmap(b, 0, 0, options.outWidth, options.outHeight, matrix, true);
            } else {
                // The source is already narrow enough, so only the rotation is applied and
                // inSampleSize stays at its default.
                b = BitmapFactory.decodeFile(path, options);
                result = Bitmap.createBitmap(b, 0, 0, options.outWidth, options.outHeight, matrix, true);
            }
            File imageFile = FileUtil.createTempImageFile();
            outPath = imageFile.getAbsolutePath();
            Timber.log("createFormatBmp out " + outPath);
            fos = new BufferedOutputStream(new FileOutputStream(imageFile));
            // DataManager supplies the JPEG quality, which is read again for the retry below.
            int quality = DataManager.getInstance().getImgQuality();
            result.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();

            // The written file is decoded for bounds to prove it is a readable image. If not, the
            // bitmap is written again to a file from FileUtil.createTempImageFileInFilesDir, and a
            // second failure sets outPath to null.
            BitmapFactory.Options tOptions = new BitmapFactory.Options();
            tOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(outPath, tOptions);
            if ((tOptions.outWidth <= 0) || (tOptions.outHeight <= 0)) {

                File imageFile2 = FileUtil.createTempImageFileInFilesDir();
                outPath = imageFile2.getAbsolutePath();
                fos = new BufferedOutputStream(new FileOutputStream(imageFile2));
                quality = DataManager.getInstance().getImgQuality();
                result.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.close();
                tOptions = new BitmapFactory.Options();
                tOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(outPath, tOptions);
                if ((tOptions.outWidth <= 0) || (tOptions.outHeight <= 0))
                    outPath = null;
            }
        } catch (Exception e) {
            // An Exception returns null. An Error, such as running out of memory, returns outPath
            // as it stood, which can be null or a file already written.
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
            return outPath;
        }

        try {
            // Both bitmaps are recycled once the file exists, so callers get only the path and
            // never a bitmap.
            if (b != null) {
                b.recycle();
            }
            if (result != null) {
                result.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
        }
        return outPath;
    }

    /**
     * Trims, then cuts to toLength characters, counting the "..." when addEllipsis is set, and
     * trims again. "Hello wonderful world" with toLength 10 and ellipsis keeps 7 characters,
     * "Hello w", and returns "Hello w...". A null content or toLength below 3 with ellipsis
     * throws, and cut is returned, still "".
     */
    public static String truncateString(String content, int toLength, boolean addEllipsis) {
        String ret = "";
        String cut = "";
        try {
            ret = content.trim();
            if (ret.length() <= toLength) {
                return ret;
            }

            cut = ret.substring(0, addEllipsis ? (toLength - 3) : toLength);
            ret = cut.trim();
            if (addEllipsis) {
                ret = ret + "...";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return cut;
        }

        return ret;
    }

    /**
     * Chooses the joiner from the existing query. "a" with "x=1" gives "a?x=1". "a?" gives
     * "a?x=1". "a?b=2" gives "a?b=2&x=1". An empty url or param returns url unchanged, and param
     * is not encoded.
     */
    public static String appendQueryParam(String url, String param) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            if (url.contains("?")) {
                if (url.endsWith("?")) {
                    url += param;
                } else {
                    url += ("&" + param);
                }
            } else {
                url += ("?" + param);
            }
        }
        return url;
    }

    /**
     * Serializes images into a JSON array of ImgModel. Local images (mImgType 1) carry their
     * bytes, resized when wider than the limit. The others carry only mBigPicAddress. Each image's
     * failure is caught on its own, so a bad image is just left out. A null list gives "".
     */
    public static String buildImageListJson(ArrayList<ImgInfo> images, int picNum) {
        String imagesJson = "";
        if (images == null) {
            return imagesJson;
        }
        try {

            ArrayList<ImgModel> imgList = new ArrayList<ImgModel>();
            ImgModel imgModel = null;
            // Serial numbers start at picNum and advance only for local images. With picNum 3 and
            // images of types 1, 0, 1, the ids are "3", "4", "4": the id is set before the serial
            // advances.
            int serial = picNum;
            for (int index = 0; index < images.size(); index++) {
                InputStream is = null;
                try {
                    ImgInfo img = images.get(index);
                    imgModel = new ImgModel();
                    imgModel.setId(serial + "");
                    imgModel.setName(index + "");
                    // Images that are not type 1 are sent by URL only, with no extension, serial,
                    // size or content.
                    if (img.mImgType != 1) {
                        imgModel.setUrl(img.mBigPicAddress);

                    } else {
                        imgModel.setExtension(img.mExt);
                        imgModel.setSerial(serial + "");
                        ++serial;
                        File file = img.mFile;
                        // The width limit is the larger of DataManager's maximum and
                        // portraitWidth. portraitWidth counts only after getScreenWidth has filled
                        // it.
                        int sizeLimit = DataManager.getInstance().getMaxImgWidth();
                        if (portraitWidth > sizeLimit) {
                            sizeLimit = portraitWidth;
                        }
                        int w = Integer.valueOf(img.mWidth);
                        int h = Integer.valueOf(img.mHeight);
                        if (w > sizeLimit) {
                            // The height keeps the aspect ratio with integer math. A 3000x2000
                            // image with limit 1080 gets 1080*2000/3000 = 720.
                            int nh = sizeLimit * h / w;
                            imgModel.setW(String.valueOf(sizeLimit));
                            imgModel.setH(String.valueOf(nh));
                            String tpath = createFormattedBitmap(file.getAbsolutePath(), sizeLimit, nh);
                            // When createFormattedBitmap returns null, building the File throws.
                            // That image is skipped, and its serial number is still used up.
                            file = new File(tpath);

                        } else {
                            imgModel.setW(img.mWidth);
                            imgModel.setH(img.mHeight);
                        }
                        is = new FileInputStream(file);
                        byte[] bytes = FileUtil.readStreamToBytes(is);
                        String imgContent = Base64Util.encode(bytes);
                        imgModel.setContent(imgContent);

                    }
                    // Is_new carries the image type as text, set for both local and remote images.
                    imgModel.setIs_new(String.valueOf(img.mImgType));
                    imgList.add(imgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (Exception e) {
                    }
                }

            }

            // An empty model list gives "" rather than "[]".
            if (imgList.size() > 0) {
                GsonBuilder builder = new GsonBuilder();
                builder.excludeFieldsWithoutExposeAnnotation();
                imagesJson = builder.create().toJson(imgList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagesJson;
    }

    /**
     * Serializes the strings with the same GsonBuilder setup as encodeImageInfo. A null list gives
     * "", and a failure also leaves "".
     */
    public static String toJson(List<String> images) {
        String imagesJson = "";
        if (images == null) {
            return imagesJson;
        }
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            imagesJson = builder.create().toJson(images);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagesJson;
    }

    /**
     * Clears login data and finishes the activity, without the exit broadcast.
     */
    public static void logout(Activity context) {
        logoutWithExit(context, false);
    }

    /**
     * Starts the intent with a shared-element transition from start, matched by the transition
     * name on the target screen.
     */
    public static void startActivityWithTransition(Activity activity, View start, Intent intent, String name) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, start, name);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * After login, it first broadcasts the clear-activity action. It then continues the flow named
     * by iField: it opens a screen, starts payment setup, or broadcasts an action for another
     * screen. A null iField throws, since there is no catch here.
     */
    public static void handleLoginRedirect(Activity activity, String iField) {
        AppUtil.clearActivityStack(activity);
        if (iField.equals("sell")) {
            Intent intent = new Intent(activity, AddGoodsActivity.class);
            activity.startActivity(intent);
        } else if (iField.equals("buy")) {
            activity.sendBroadcast(new Intent("com.fenvolin.youshop.action.buytologin"));
        } else if (iField.equals("payment")) {
            AppUtil.startPaymentActivity(activity, iField);
        } else if (iField.equals("add")) {
            Intent localIntent = new Intent(activity, ShopActivity.class);
            localIntent.putExtra("jump", "add");
            activity.startActivity(localIntent);
        } else if (iField.equals("addCart")) {
            activity.sendBroadcast(new Intent("com.fenvolin.youshop.action.addcarttologin"));
        } else if (iField.equals("lookCart")) {
            Intent goodsIntent = new Intent(activity, CartActivity.class);
            activity.startActivity(goodsIntent);
        } else if (iField.equals("collect_to_login")) {
            activity.sendBroadcast(new Intent("com.fenvolin.youshop.action.collecttologin"));
        }
        // Every value of iField, including an unknown one, ends with the timeline refresh
        // broadcast and the activity finishing.
        activity.sendBroadcast(new Intent("com.fenvolin.youshop.action.refresh_timeline"));
        activity.finish();
    }

    /**
     * The clean-login preference is written first, so it is already stored when
     * cleanLoginInfoIfNeeded runs. With exit true, the logout-exit broadcast goes out and this
     * activity is not finished directly.
     */
    public static void logoutWithExit(Activity context, boolean exit) {
        PreferenceUtil.putBoolean("sp_key_clean_login_info", true);
        DataManager.getInstance().cleanLoginInfoIfNeeded();

        if (exit) {
            Intent intent = new Intent();
            intent.setAction("com.fenvolin.youshop.action.logoutexit");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.sendBroadcast(intent);
        } else {
            context.finish();
        }
    }

    public static void startPaymentActivity(Context context, String from) {
        Intent intent = null;
        // -1 is the default for an absent preference. Any stored value opens the web bind-card
        // page. With none stored, the manual payment screen opens.
        if (PreferenceUtil.getInt("sp_key_has_online_info", -1) != -1) {

            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", AppUtil.getString2(R.string.set_payment));

            String weiDianID = DataManager.getInstance().getWeidianUser();
            String wduss = DataManager.getInstance().getWduss();
            // The user id and wduss go into the query as they are, without URL encoding.
            String url = String.format("%s?user_id=%s&wduss=%s", Constants.bindCardUrl, weiDianID, wduss);
            intent.putExtra("url", url);
            intent.putExtra("from", from);
        } else {
            intent = new Intent(context, ManualPaymentActivity.class);
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }

    /**
     * Deletes only plain files directly inside dir; subdirectories and their contents stay. If dir
     * is not a directory, nothing happens. A failed listing is caught.
     */
    public static void clearFiles(File dir) {
        try {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // A new Handler is made for each call. The runnable is always queued, even when called on
        // the main thread, so it never runs inline.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * Returns false when context or view is null, when there is no input method service, or when
     * the call fails; otherwise it returns what showSoftInput reported.
     */
    public static boolean showSoftInput(Context context, View view) {
        boolean flag = false;
        try {
            InputMethodManager imm = null;
            if (context == null || view == null) {
                return flag;
            }

            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return flag;
            }

            flag = imm.showSoftInput(view, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidEmail(String email) {
        boolean ret = false;
        try {
            String emailRegEx = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

            Pattern pat = Pattern.compile(emailRegEx);

            ret = pat.matcher(email).matches();
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Resolves a string resource through the application context, so it works without an Activity.
     * A failed lookup gives "".
     */
    public static String getString2(int id) {
        String ret = "";
        try {
            ret = getAppContext().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getString(int id) {
        return getString2(id);
    }

    public static String getResString(int id) {
        return getString2(id);
    }

    /**
     * Returns "" instead of null when the telephony service has no device id.
     */
    public static String getDeviceId2(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String ret = tm.getDeviceId();
        if (ret == null) {
            return "";
        }
        return ret;
    }

    /**
     * Like getDeviceId2, but "" where the system refuses the device id to the app.
     */
    public static String getImei(Context ctx) {
        try {
            return getDeviceId2(ctx);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and writes each byte as two lowercase hex digits, padding
     * single digits with "0". Byte 0x0A becomes "0a", so the result is always 32 characters.
     */
    public static String md5(String strSrc) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(strSrc.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {

        }
        byte[] bs = md5.digest();
        StringBuffer sb = new StringBuffer();
        for (int offset = 0; offset < bs.length; offset++) {
            int i = bs[offset] & 0xFF;
            if (Integer.toHexString(i).length() == 1)
                sb.append("0").append(Integer.toHexString(i));
            else
                sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    /**
     * iso may be a currency code or a calling code. Only "IDR" or "62" removes commas; every other
     * value returns content unchanged.
     */
    public static String stripCommasForCurrency(String content, String iso) {
        if (iso.equals("IDR") || iso.equals("62")) {
            return content.replace(",", "");
        }
        return content;
    }

    /**
     * Sends the clear-activity broadcast in the default category. Which screens close depends on
     * the receivers registered for it.
     */
    public static void clearActivityStack(Activity context) {
        Intent intent = new Intent();
        intent.setAction("com.fenvolin.youshop.action.clearActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.sendBroadcast(intent);
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly. Null arguments and
     * failures are ignored silently.
     */
    public static void hideSoftInput(Context context, View view) {
        try {
            InputMethodManager imm = null;
            if (context == null || view == null) {
                return;
            }
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabled() {
        return mIsNetEnabled;
    }

    /**
     * Returns "" instead of null when the telephony service has no subscriber id.
     */
    public static String getSubscriberId2(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String ret = tm.getSubscriberId();
        if (ret == null) {
            return "";
        }
        return ret;
    }

    /**
     * Strips commas, then formats by iso, given as a currency or calling code. TWD/886 drops the
     * fraction. IDR/62 drops the fraction and groups digits with dots. Any other code keeps at
     * most two decimals, truncated. An empty price or iso is returned untouched.
     */
    public static String formatPrice(String price, String iso) {
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(iso)) {
            return price;
        }
        Timber.log("OOO " + price + " " + iso);
        price = price.replace(",", "");
        Timber.log("PPP " + price + " " + iso);
        int pInt = price.lastIndexOf(".");
        int length = price.length();
        Timber.log("pointIndex " + pInt);
        // TWD serial : 886
        // IDR serial : 62
        if (iso.equals("TWD") || iso.equals("886")) {
            if (pInt > 0) {
                price = price.substring(0, pInt);
            }
        } else if (iso.equals("IDR") || iso.equals("62")) {
            if (pInt > 0) {
                price = price.substring(0, pInt);
            }
            // length is taken before the fraction is cut. "1234567.89" with "62" becomes "1234567"
            // and then "1.234.567". "12.50" still enters the loop, and it returns "12".
            if (length > 3) {
                StringBuffer sBuf = new StringBuffer();
                int i = 1;
                for (int ix = price.length() - 1; ix >= 0; ix--) {
                    sBuf.insert(0, price.charAt(ix));
                    if (i % 3 == 0 && ix > 0) {
                        sBuf.insert(0, ".");
                    }
                    i++;
                }
                price = sBuf.toString();
            }
        } else if (pInt > 0 && pInt + 2 < length) {
            price = price.substring(0, pInt + 3);
        }
        Timber.log("FFF " + price + " " + iso);
        return price;
    }

    public static boolean checkOnlineInfo() {
        int hasOnlineInfo = PreferenceUtil.getInt("sp_key_has_online_info", -1);
        int hasOfflineInfo = PreferenceUtil.getInt("sp_key_has_offline_info", -1);
        Timber.log("hasOnlineInfo " + hasOnlineInfo + " hasOfflineInfo " + hasOfflineInfo);
        return false;
    }

    /**
     * HttpUtil.getNetworkType returning "" counts as no connection, and so does the isEnabled flag
     * being false.
     */
    public static boolean isNetworkUnavailable() {

        return TextUtils.isEmpty(HttpUtil.getNetworkType()) || !AppUtil.isEnabled();

    }

    /**
     * A NameNotFoundException for a missing package is caught, and the method gives false.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean ret = false;
        try {
            PackageInfo pkgInfo = getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            if (pkgInfo != null) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isAppInstalled(String packageName) {
        return isPackageInstalled(packageName);
    }

    /**
     * Reports "active" or "background" and caches the answer for 10 seconds. A call at 0 ms
     * computes it, one at 9,999 ms reuses it, and one at 10,000 ms recomputes. A failure stores
     * "other", which forces the next call to recompute.
     */
    public static String getAppState() {
        try {
            long time = System.currentTimeMillis();
            if (theState != "other" && time - checkTime < 10 * 1000) {
                return theState;
            }
            checkTime = time;

            theState = isAppForeground(getAppContext()) ? "active" : "background";

        } catch (Exception e) {
            theState = "other";
        }

        return theState;
    }

    /**
     * Returns "" when there is no connectivity service or no active network, otherwise the active
     * network's type name.
     */
    public static String getNetworkTypeName(Context context) {
        String szRet = null;
        ConnectivityManager conn_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = null;
        if (conn_manager != null && (network_info = conn_manager.getActiveNetworkInfo()) != null)
            szRet = network_info.getTypeName();
        return szRet == null ? "" : szRet;
    }

    /**
     * Splits the part after the first "?" on "&" and each pair on "=". Only pairs with exactly one
     * "=" and non-empty key and value are kept. "x?type=3&flag&k=" yields only type=3, and a later
     * duplicate key overwrites an earlier one. Values stay URL-encoded.
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> ret = new HashMap<String, String>();
        do {
            if (url == null)
                break;

            int idx = 0;
            if (url.contains("?")) {
                idx = url.indexOf("?");
                url = url.substring(idx + 1);
            }
            String[] strOut = null;

            strOut = url.split("&");

            if (strOut != null && strOut.length > 0)
                for (int j = 0; j < strOut.length; j++) {
                    if (strOut[j] == null)
                        continue;
                    String[] str2;
                    str2 = strOut[j].split("=");
                    if (str2 != null && str2.length == 2) {
                        if (TextUtils.isEmpty(str2[0]) || TextUtils.isEmpty(str2[1]))
                            continue;
                        ret.put(str2[0], str2[1]);
                    }

                }
        } while (false);
        return ret;
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getPackageVersionCode(String packageName) {

        try {
            return getAppContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;

    }

    /**
     * Falls back to Constants.versionName when the package lookup fails or reports no version
     * name.
     */
    public static final String getVersionName(Context context) {
        String versionName = null;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("obtain app version error", e);
        }
        if (versionName == null) {
            versionName = Constants.versionName;
        }
        return versionName;
    }

    /**
     * Kills this process by its own pid; any Throwable is only printed.
     */
    public static void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A version code of 0 counts as missing and is replaced by Constants.versionCode.
     */
    public static final int getVersionCode(Context context) {
        int versioncode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versioncode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("obtain app version error", e);
        }
        if (versioncode == 0) {
            versioncode = Constants.versionCode;
        }
        return versioncode;

    }

    /**
     * Maps EXIF orientation to clockwise degrees. Normal, flipped, transposed and absent tags (the
     * default 1) give 0, and an unreadable file also gives 0.
     */
    public static int getImageRotation(String filePath) {
        int ret = 0;
        try {

            ExifInterface exifInterface = new ExifInterface(filePath);
            int r = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (r) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    ret = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    ret = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    ret = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * True only for the fully mounted state; read-only media gives false.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Measured once and cached in upright orientation. When the display is turned 90 or 270
     * degrees, the current height is taken as the width, so later rotation does not change the
     * result.
     */
    public static int getScreenWidth(Context context) {

        if (portraitWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                portraitWidth = display.getWidth();
            } else {
                portraitWidth = display.getHeight();
            }
        }
        return portraitWidth;
    }

    /**
     * The size photos are taken to: the larger of DataManager's image width and the screen width.
     * It measures the screen, so buildImageListJson then sees portraitWidth.
     */
    public static int getRegularImageSize(Activity activity) {
        return Math.max(DataManager.getInstance().getMaxImgWidth(), getScreenWidth(activity));
    }

    /**
     * 获得固定大小的显示长度
     * 
     * @return 2/3/4...
     */
    public static int getDisplayLength(String s) {
        int ret = 0;
        for (int i = 0; i < s.length(); i++) {
            String tmp = s.substring(i, i + 1);
            if (tmp.matches("[Α-￥]")) {
                ret += 2;
            } else {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Creates the Constants.tmpPicDir folder under external storage if it is missing, then empties
     * it of files. mkdir makes only the last level.
     */
    public static void resetAppDirectory() {
        try {
            String mediaBase = Environment.getExternalStorageDirectory() + File.separator + Constants.tmpPicDir;
            File appDir = new File(mediaBase);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            AppUtil.clearFiles(appDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Measured and cached like getScreenWidth. On the Meizu MX2 only, 48dp converted to pixels is
     * subtracted once before caching.
     */
    public static int getScreenHeight(Context context) {
        if (portraitHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                portraitHeight = display.getHeight();
            } else {
                portraitHeight = display.getWidth();
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.PRODUCT.equalsIgnoreCase("meizu_mx2")) {
                int statusBarHeight = DensityUtil.dip2px(AppUtil.getAppContext(), 48);
                portraitHeight -= statusBarHeight;
            }
        }
        return portraitHeight;
    }

    /**
     * Returns DataManager's currency symbol.
     */
    public static String getUserIdentifier() {
        return DataManager.getInstance().getCurrencySymbol();
    }

    public static String getCurrencySymbol() {
        return getUserIdentifier();
    }

    /**
     * The currency symbol that goes before a price.
     */
    public static String getPricePrefix() {
        return getUserIdentifier();
    }

    /**
     * TWD and IDR, by currency or calling code, put a space between symbol and amount; every other
     * value gets none.
     */
    public static String getCurrencySeparator(String iso) {
        if ("TWD".equals(iso) || "886".equals(iso)
                || "IDR".equals(iso) || "62".equals(iso)) {
            return " ";
        }
        return "";
    }

    public static String getCurrencySign(String iso) {
        return getCurrencySeparator(iso);
    }

    public static String getCurrencySpacing(String iso) {
        return getCurrencySeparator(iso);
    }

    /**
     * What follows getPricePrefix for this code: the separator before the amount.
     */
    public static String getCurrencySymbol(String iso) {
        return getCurrencySeparator(iso);
    }

    /**
     * Uses the login country code as iso; the default "1" falls into formatPrice's two-decimal
     * branch.
     */
    public static String formatPriceByCountry(String content) {
        return formatPrice(content, PreferenceUtil.getString3("sp_key_login_country_code", "1"));
    }

    /**
     * Compares the top activity of the most recent task with this package. An empty task list
     * makes get(0) throw, which getAppState turns into "other".
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        String topActivityPkgName = tasksInfo.get(0).topActivity.getPackageName();
        return topActivityPkgName.equals(context.getPackageName());
    }

    /**
     * Produces, for example, "Mozilla/5.0 UShop <versionName> (Linux; U; Android <release>;
     * <model>; <language>;  Build/<id> Dalvik/<vm>)", with two spaces before Build. An empty
     * release becomes "1.0". The model appears only when the codename is "REL", meaning a release
     * build.
     */
    public static String getUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("Mozilla/5.0 UShop ");
        result.append(getVersionName(AppUtil.getAppContext()));
        result.append(" (Linux; U; Android ");
        String version = Build.VERSION.RELEASE;
        result.append(version.length() > 0 ? version : "1.0");
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }

        result.append("; ");
        String language = LocaleUtil.getLanguage();
        result.append(language);
        result.append("; ");

        String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        String vm = System.getProperty("java.vm.version");
        result.append(" Dalvik/");
        result.append(vm);
        result.append(")");
        return result.toString();
    }

    /**
     * 获取android id
     */
    public static final String getAndroidId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            logger.error("obtain android id error", e);
        }
        return id;

    }

    /**
     * Always removes commas. For country code 62, it also removes dots, so "1.234,5" becomes
     * "12345"; other codes keep dots, giving "1.2345".
     */
    public static String formatPriceNoSeparators(String content) {
        String iso = PreferenceUtil.getString3("sp_key_login_country_code", "1");
        boolean isIDR = iso.equals("62");
        String copyContent = content.replace(",", "");
        if (isIDR) {
            copyContent = copyContent.replace(".", "");
        }
        return copyContent;
    }

    public static String formatPrice(String content) {
        return formatPriceNoSeparators(content);
    }

    /**
     * 获取手机序列号
     */
    @SuppressLint("NewApi")
    public static final String getSerialNumber(final Context context) {
        if (Build.VERSION.SDK_INT >= 9) {
            return Build.SERIAL;
        } else {
            return "unknown";
        }

    }

    public static String getCountryCallingCode(Context ctx) {
        // Maps the locale's three-letter country to "name:code", such as "Japan:81". Any country
        // not listed, an empty one included, falls back to "United States:1".
        String ret = ctx.getResources().getConfiguration().locale.getISO3Country();
        // (name) ":" (number)
        if (ret.equals("USA"))
            return "United States:1";
        if (ret.equals("RUS"))
            return "Russia:7";
        if (ret.equals("ZAF"))
            return "South Africa:27";
        if (ret.equals("GBR"))
            return "United Kingdom:44";
        if (ret.equals("BRA"))
            return "Brazil:55";
        if (ret.equals("MYS"))
            return "Malaysia:60";
        if (ret.equals("IDN"))
            return "Indonesia:62";
        if (ret.equals("PHL"))
            return "Philippines:63";
        if (ret.equals("THA"))
            return "Thailand:66";
        if (ret.equals("JPN"))
            return "Japan:81";
        if (ret.equals("KOR"))
            return "South Korea:82";
        if (ret.equals("CHN"))
            return "China:86";
        if (ret.equals("IND"))
            return "India:91";
        if (ret.equals("HKG"))
            return "Hong Kong:852";
        if (ret.equals("TWN"))
            return "Taiwan:886";
        return "United States:1";
    }

    /**
     * Converts between dp and pixels with the display density, rounding to the nearest pixel.
     */
    public static class DensityUtil {

        public static int dip2px(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
        }

        public static int pxToDp(Context context, float px) {
            return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
        }
    }
}
