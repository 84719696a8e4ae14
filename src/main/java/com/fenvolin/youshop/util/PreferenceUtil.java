package com.fenvolin.youshop.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * The app's settings, all in one preference file. Every value is kept as text, so a key written
 * by one form can be read by another, as the callers do: "sp_key_facebook_like_state" is written
 * both as a string and as an int, and read both ways. A missing or unreadable value gives the
 * default.
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "youshop";

    private static SharedPreferences preferences() {
        return AppUtil.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static String getString3(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void put(String key, Object value) {
        putString(key, value == null ? null : String.valueOf(value));
    }

    public static int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int loadInt(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public static void saveInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static boolean loadBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    /**
     * Switch states that the server sends as 0/1 are kept as numbers, to be read with getInt.
     */
    public static void putBoolean(String key, int value) {
        putInt(key, value);
    }

    /**
     * Null when the key is missing or does not hold a JSON object.
     */
    public static JSONObject getJsonObject(String key) {
        Object value = JSONValue.parse(getString(key, ""));
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public static void putJsonObject(String key, JSONObject value) {
        putString(key, value == null ? null : value.toJSONString());
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
