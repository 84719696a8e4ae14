/*
 * Lazily created singleton that keeps the logged-in user's values in preferences through
 * PreferenceUtil and picks the proxy server for API calls. Many getters are aliases: the user,
 * seller, shop, current and tracking ids all read the weidian user key, the device id reads the
 * weidian device key, and the aguid and guest id read the guid. cleanLoginInfoIfNeeded consumes a
 * stored flag, so a clear requested elsewhere runs once. The proxy list is loaded on first use
 * from a stored JSON array, or else from Constants.rmethodUrls, and is then kept in memory.
 */
package com.fenvolin.youshop.manager;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenvolin.youshop.application.YouShopApp;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import org.json.JSONArray;

/**
 * 数据管理
 */
public class DataManager {
    private static DataManager instance;
    private String[] proxyServers;
    private int versionCode;

    private DataManager() {
        try {
            // Read once at construction; stays 0 if the package lookup fails.
            versionCode = YouShopApp.getInstance().getPackageManager().getPackageInfo(YouShopApp.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Fixed at 1080 whatever setImgWidth stores.
     */
    public int getMaxImgWidth() {
        return 1080;
    }

    public void setImgWidth(int width) {
        PreferenceUtil.putInt("sp_key_img_width", width);
    }

    /**
     * Fixed at 85 whatever setImgRate stores.
     */
    public int getImgQuality() {
        return 85;
    }

    public void setImgRate(int rate) {
        PreferenceUtil.putInt("sp_key_img_rate", rate);
    }

    /**
     * 设置微店用户名
     */
    public void setWeidianUser(String user) {
        PreferenceUtil.putString("sp_key_weidian_user_key", user);
    }

    /**
     * 设置微店账号名称
     */
    public void setWeidianUserName(String userName) {
        PreferenceUtil.putString("sp_key_weidian_user_name_key", userName);
    }

    /**
     * Writes the same user-name key as setWeidianUserName.
     */
    public void setUserTrueName(String userName) {
        setWeidianUserName(userName);
    }

    /**
     * 返回微店用户名
     */
    public String getWeidianUser() {
        // JumpExcute treats an empty value here as logged out.
        return PreferenceUtil.getString("sp_key_weidian_user_key", "");
    }

    /**
     * The login path stores the user id here, the registration path through setWeidianUser:
     * both are the same value.
     */
    public void setUserId(String userId) {
        setWeidianUser(userId);
    }

    public String getUserId() {
        return getWeidianUser();
    }

    /**
     * The logged-in user is the seller, and a seller's shop is known by the seller's id.
     */
    public String getSellerId() {
        return getWeidianUser();
    }

    /**
     * Same key as getSellerId and getUserId.
     */
    public String getShopId() {
        return getWeidianUser();
    }

    public String getCurrentUserId() {
        return getWeidianUser();
    }

    /**
     * Who views a page, for the page-view stats.
     */
    public String getTrackingId() {
        return getWeidianUser();
    }

    /**
     * 设置老版微点账号名称
     */
    public void setOldWeidianUser(String oldUser) {
        PreferenceUtil.putString("sp_key_old_weidian_user_key", oldUser);
    }

    /**
     * Writes the old-user key that InterfaceManager reads for its userid parameter.
     */
    public void setEncryptedUserId(String encryptedUserId) {
        setOldWeidianUser(encryptedUserId);
    }

    /**
     * 获取老版微点账号名称
     */
    public String getOldWeidianUser() {
        return PreferenceUtil.getString("sp_key_old_weidian_user_key", "");
    }

    /**
     * 时间误差
     */
    public long getTimeDif() {
        // Seconds added to the device clock by getTimestamp; 0 when never stored.
        return PreferenceUtil.getLong("sp_key_user_time_dif", 0L);
    }

    /**
     * 设置wduss
     */
    public void setWduss(String wduss) {
        PreferenceUtil.putString("sp_key_wduss", wduss);
    }

    /**
     * 获取wduss
     */
    public String getWduss() {
        return PreferenceUtil.getString("sp_key_wduss", "");
    }

    /**
     * 设置uss
     */
    public void setUss(String uss) {
        PreferenceUtil.putString("sp_key_uss", uss);
    }

    /**
     * 获取uss
     */
    public String getUss() {
        return PreferenceUtil.getString("sp_key_uss", "");
    }

    public void setWeidianDevice(String device) {
        PreferenceUtil.putString("sp_key_weidian_user_device", device);
    }

    public String getWeidianDevice() {
        return PreferenceUtil.getString("sp_key_weidian_user_device", "");
    }

    public void setDeviceId(String deviceId) {
        setWeidianDevice(deviceId);
    }

    public String getDeviceId() {
        return getWeidianDevice();
    }

    public void setOldWeidianDevice(String device) {
        PreferenceUtil.putString("sp_key_old_weidian_user_device", device);
    }

    public void setEncryptedDeviceId(String encryptedDeviceId) {
        setOldWeidianDevice(encryptedDeviceId);
    }

    public void setHasPaypal(String hasPaypal) {
        PreferenceUtil.putString("sp_key_user_has_paypal_key", hasPaypal);
    }

    public String getHasPaypal() {
        // Flags are stored as strings, and "false" is returned when none is stored.
        return PreferenceUtil.getString("sp_key_user_has_paypal_key", "false");
    }

    public void setHasShop(String hasShop) {
        PreferenceUtil.putString("sp_key_user_has_shop_key", hasShop);
    }

    public String getHasShop() {
        return PreferenceUtil.getString("sp_key_user_has_shop_key", "false");
    }

    public void setBindTel(boolean bindTel) {
        PreferenceUtil.putBoolean("sp_key_user_bind_tel_key", bindTel);
    }

    public boolean isBindTel() {
        return PreferenceUtil.getBoolean("sp_key_user_bind_tel_key", false);
    }

    public void setCurrencySymbol(String currencySymbol) {
        // An empty or null symbol is ignored, so the previous symbol, or the "$" default, stays.
        if (TextUtils.isEmpty(currencySymbol)) {
            return;
        }
        PreferenceUtil.putString("sp_key_user_currency_symbol_key", currencySymbol);
    }

    public String getCurrencySymbol() {
        // 默认美元
        return PreferenceUtil.getString("sp_key_user_currency_symbol_key", "$");
    }

    /**
     * Removes user, device, shop, buyer and session keys. The guid, time difference, proxy
     * settings and the paypal, shop and bind-tel flags are kept.
     */
    public void clearLoginInfo() {
        // 清楚用户信息
        PreferenceUtil.remove("sp_key_weidian_user_key");
        PreferenceUtil.remove("sp_key_weidian_user_device");
        PreferenceUtil.remove("sp_key_old_weidian_user_key");
        PreferenceUtil.remove("sp_key_old_weidian_user_device");
        PreferenceUtil.remove("sp_key_user_currency_symbol_key");
        PreferenceUtil.remove("sp_key_shop_payment_info");
        PreferenceUtil.remove("sp_key_has_offline_info");
        PreferenceUtil.remove("sp_key_has_online_info");
        PreferenceUtil.remove("sp_key_buyer_id");
        PreferenceUtil.remove("sp_key_shop_name");
        PreferenceUtil.remove("sp_key_shop_logo");
        PreferenceUtil.remove("sp_key_shop_url");
        PreferenceUtil.remove("sp_key_address");
        PreferenceUtil.remove("sp_key_shop_info");
        PreferenceUtil.remove("sp_key_buyer_icon_url");
        PreferenceUtil.remove("sp_key_buyer_name");
        PreferenceUtil.remove("sp_key_shop_img");
        PreferenceUtil.remove("sp_key_login_country");
        PreferenceUtil.remove("sp_key_wduss");
        PreferenceUtil.remove("sp_key_uss");
    }

    public void cleanLoginInfoIfNeeded() {
        // The flag is reset after clearing, so each request causes only one clear.
        boolean cleanInfo = PreferenceUtil.getBoolean("sp_key_clean_login_info", false);
        if (cleanInfo) {
            clearLoginInfo();
            PreferenceUtil.putBoolean("sp_key_clean_login_info", false);
        }
    }

    public void saveGuid(String guid) {
        try {
            PreferenceUtil.putString("sp_key_guid", guid);
            // Also written to guid.txt so getGuid can restore it when the preference is empty; any
            // failure is printed and ignored.
            FileUtil.writeToStorage("guid.txt", guid.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGuid() {
        String guid = null;
        try {
            // Reads preferences first; if empty, reads guid.txt and caches the result back into
            // preferences.
            guid = PreferenceUtil.getString("sp_key_guid", "");
            if (TextUtils.isEmpty(guid)) {
                guid = FileUtil.readFromStorage("guid.txt");
                PreferenceUtil.putString("sp_key_guid", guid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns "" rather than null when no guid is found.
        return TextUtils.isEmpty(guid) ? "" : guid;
    }

    /**
     * The guid the server gave this install, sent as aguid.
     */
    public String getAguid() {
        return getGuid();
    }

    /**
     * A visitor who has not logged in is known by the install's guid.
     */
    public String getGuestId() {
        return getGuid();
    }


    /**
     * Returns the server after the given position, wrapping around: with 3 servers, index 2 gives
     * position 0. A negative index such as -3 gives -2 % 3 = -2, so the array access throws and
     * the first built-in server is returned.
     */
    public String getProxyServer(int index) {
        String server = null;
        try {
            if (proxyServers == null || proxyServers.length <= 0) {
                // Fills proxyServers so the modulo below has a non-zero length.
                selectProxyServer();
            }
            index += 1;// 从列表下一个开始
            index = index % proxyServers.length;
            server = proxyServers[index];
        } catch (Exception e) {
            e.printStackTrace();
            server = Constants.rmethodUrls[0];
        }
        return server;
    }

    public String selectProxyServer() {
        try {
            if (proxyServers == null || proxyServers.length <= 0) {
                // The stored list is a JSON array of server strings.
                String ipArray = PreferenceUtil.getString("sp_key_proxy_server_ip_array", "");
                if (!TextUtils.isEmpty(ipArray)) {
                    JSONArray ips = new JSONArray(ipArray);
                    if (ips != null && ips.length() > 0) {
                        String[] servers = new String[ips.length()];
                        for (int i = 0; i < ips.length(); i++) {
                            servers[i] = ips.getString(i);
                        }
                        if (servers != null && servers.length > 0) {
                            // Once set, the list stays in memory and later calls skip the stored
                            // array.
                            proxyServers = servers;
                        }
                    }
                }
            }

            if (proxyServers == null || proxyServers.length <= 0) {
                // Falls back to the built-in list when nothing usable is stored.
                proxyServers = Constants.rmethodUrls;
            }

            // The stored position is reduced by the list size and written back when it changes:
            // position 5 with 3 servers becomes 2, and 2 is stored.
            int index = PreferenceUtil.getInt("sp_key_proxy_server_ip_position", 0);
            int finalIndex = index % proxyServers.length;
            if (finalIndex != index) {
                PreferenceUtil.putInt("sp_key_proxy_server_ip_position", finalIndex);
            }
            return proxyServers[finalIndex];
        } catch (Exception e) {
            e.printStackTrace();
            // Any error, such as malformed stored JSON, returns the first built-in server.
            return Constants.rmethodUrls[0];
        }
    }

    /**
     * The rmethod prefix that API names are appended to.
     */
    public String getApiPrefix() {
        return selectProxyServer();
    }

    /**
     * The position of this prefix among the proxy servers.
     */
    public int getAppId(String apiPrefix) {
        // Returns the list index of apiPrefix, or 0 when it is not found.
        return indexOfProxyServer(apiPrefix);
    }

    /**
     * 当前代理服务的数量
     *
     * @return 代理服务的数量
     */
    public int getProxyServerCount() {
        try {
            if (proxyServers == null || proxyServers.length <= 0) {
                selectProxyServer();
            }
            return proxyServers.length;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns 1 when the list cannot be loaded.
            return 1;
        }
    }

    public int indexOfProxyServer(String currServer) {
        try {
            if (proxyServers == null || proxyServers.length <= 0) {
                // 首先确认需要用哪个ip通信
                selectProxyServer();
            }

            // 获取当前列表
            String[] newServers = proxyServers;
            // 查找当前服务器在列表中的位置
            for (int i = 0; i < newServers.length; i++) {
                if (newServers[i] != null && newServers[i].equals(currServer)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is returned both for the first server and for a server not in the list.
        return 0;
    }

    public String getTimestamp() {
        // Seconds since the epoch plus the stored difference: a clock at 1000 s with a difference
        // of 5 gives "1005".
        long timestamp = System.currentTimeMillis() / 1000 + getTimeDif();
        return "" + timestamp;
    }
}
