package com.fenvolin.youshop.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the server's times ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") in shorter forms. A time in
 * another form is shown as it came, and a null or empty one as "".
 */
public class TimeUtil {

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private static String reformat(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        for (String serverPattern : SERVER_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US)
                        .format(new SimpleDateFormat(serverPattern, Locale.US).parse(time));
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return time;
    }

    /**
     * "2015-03-02 10:05:09" gives "2015-03-02 10:05".
     */
    public static String formatDateTime(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * "2015-03-02 10:05:09" gives "03-02 10:05".
     */
    public static String formatTime(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /**
     * "2015-03-02 10:05:09" gives "2015-03-02".
     */
    public static String formatDate(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * "2015-03-02 10:05:09" gives "03-02".
     */
    public static String formatShortDate(String time) {
        return reformat(time, "MM-dd");
    }

    /**
     * time is in epoch seconds; the result reads like "5 minutes ago" in the device language.
     */
    public static String getRelativeTime(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
