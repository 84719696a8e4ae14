package com.fenvolin.youshop.manager;

import android.text.TextUtils;

import com.fenvolin.youshop.util.AESUtil;

import java.net.URLEncoder;

/**
 * 接口定义
 */

public class InterfaceManager {
    private static InterfaceManager instance;
    private String aesKey = "REPLACE_WITH_AES_KEY";

    private InterfaceManager() {
    }

    public static InterfaceManager getInstance() {
        if (instance == null) {
            instance = new InterfaceManager();
        }
        return instance;
    }

    public String appendAuthParams(String url) {
        String result = null;
        String wdUser = DataManager.getInstance().getOldWeidianUser();
        String wduss = DataManager.getInstance().getWduss();
        if (!TextUtils.isEmpty(wdUser) && !TextUtils.isEmpty(wduss)) {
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

    public String getTokenParams() {
        String wdUser = DataManager.getInstance().getOldWeidianUser();
        String wduss = DataManager.getInstance().getWduss();
        String baseParams = "client=android&version=" + DataManager.getInstance().getVersionCode();
        try {
            if (!TextUtils.isEmpty(wdUser)) {
                baseParams += "&userid=" + wdUser;
            }
            if (!TextUtils.isEmpty(wduss)) {
                baseParams += "&wduss=" + wduss;
            }
            baseParams += "&token=" + DataManager.getInstance().getTimestamp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseParams;
    }
}
