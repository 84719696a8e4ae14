/*
 * Builds query strings that identify the app and the logged-in user for server requests and web
 * pages, reading user, session and version values from DataManager. appendAuthParams and
 * getBaseParams encrypt the old user value and wduss with AESUtil under the instance key, then
 * URL-encode them. getTokenParams sends the same two values unencrypted, plus a timestamp token.
 * getCommonParams sends the user, seller, wduss and device values with the app version name and
 * language. appendAuthParams returns null unless both the old user and wduss are stored, which
 * isValid relies on to reject type 6 jumps.
 */
package com.fenvolin.youshop.manager;

import android.text.TextUtils;

import com.fenvolin.youshop.util.AESUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.LocaleUtil;

import java.net.URLEncoder;

/**
 * 接口定义
 */

public class InterfaceManager {
    private static InterfaceManager instance;
    /**
     * Key passed to AESUtil.encrypt for each encrypted parameter.
     */
    private String aesKey = "k7On9Os5Fe6Vb4Hv";

    private InterfaceManager() {
    }

    public static InterfaceManager getInstance() {
        if (instance == null) {
            instance = new InterfaceManager();
        }
        return instance;
    }

    /**
     * The separator depends on the URL: "a?x=1" gets "&", "a?" or "a?x=1&" gets nothing added, and
     * "a" gets "?". Returns null when either value is missing or encryption or encoding throws.
     */
    public String appendAuthParams(String url) {
        String result = null;
        String wdUser = DataManager.getInstance().getOldWeidianUser();
        String wduss = DataManager.getInstance().getWduss();
        if (!TextUtils.isEmpty(wdUser) && !TextUtils.isEmpty(wduss)) {
            // Sends the integer versionCode, whereas getCommonParams sends the version name as
            // app_version.
            String authParams = "client=android&version=" + DataManager.getInstance().getVersionCode();
            try {
                authParams += "&userid=" + URLEncoder.encode(AESUtil.encrypt(aesKey, wdUser), "UTF-8");
                authParams += "&wduss=" + URLEncoder.encode(AESUtil.encrypt(aesKey, wduss), "UTF-8");
                if (url.contains("?")) {
                    if (!(url.endsWith("?") || url.endsWith("&"))) {
                        url += "&" + authParams;
                    } else {
                        url += authParams;
                    }
                } else {
                    url += "?" + authParams;
                }
                result = url;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getBaseParams() {
        String wdUser = DataManager.getInstance().getOldWeidianUser();
        String wduss = DataManager.getInstance().getWduss();
        String baseParams = "client=android&version=" + DataManager.getInstance().getVersionCode();
        try {
            // Each value is added only when stored; if an exception is thrown, the parameters
            // appended before it are still returned.
            if (!TextUtils.isEmpty(wdUser)) {
                baseParams += "&userid=" + URLEncoder.encode(AESUtil.encrypt(aesKey, wdUser), "UTF-8");
            }
            if (!TextUtils.isEmpty(wduss)) {
                baseParams += "&wduss=" + URLEncoder.encode(AESUtil.encrypt(aesKey, wduss), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseParams;
    }

    /**
     * The common parameters of the API requests, as a query string for web pages.
     */
    public String getCommonParams() {
        DataManager dataManager = DataManager.getInstance();
        String commonParams = "client=android&app_version=" + Constants.versionName + "&lang=" + LocaleUtil.getLanguage();
        try {
            // Unlike getBaseParams, these fields are appended without an emptiness check.
            commonParams += "&user_id=" + URLEncoder.encode(dataManager.getUserId(), "UTF-8");
            commonParams += "&seller_id=" + URLEncoder.encode(dataManager.getSellerId(), "UTF-8");
            commonParams += "&wduss=" + URLEncoder.encode(dataManager.getWduss(), "UTF-8");
            commonParams += "&device_id=" + URLEncoder.encode(dataManager.getDeviceId(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonParams;
    }

    public String getTokenParams() {
        String wdUser = DataManager.getInstance().getOldWeidianUser();
        String wduss = DataManager.getInstance().getWduss();
        String baseParams = "client=android&version=" + DataManager.getInstance().getVersionCode();
        try {
            if (!TextUtils.isEmpty(wdUser)) {
                // Values are appended raw, without encryption or URL encoding.
                baseParams += "&userid=" + wdUser;
            }
            if (!TextUtils.isEmpty(wduss)) {
                baseParams += "&wduss=" + wduss;
            }
            // The token is DataManager's corrected timestamp in seconds.
            baseParams += "&token=" + DataManager.getInstance().getTimestamp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseParams;
    }
}
