package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.util.Timber;

/**
 * Debug log of the activities, passed on to Timber.
 */
class LogUtil {

    static void log(String message) {
        Timber.log(message);
    }
}
