/*
 * Writes log messages to Android logcat under one tag, prefixing each with the bracketed name
 * given at construction, and drops every message while LoggerFactory.enabled is false.
 */
package com.fenvolin.youshop.log;

import android.util.Log;

/**
 * Console端的Logger
 */
final class ConsoleLogger implements ILogger {

    private String tag;
    private String prefix;

    public ConsoleLogger(String logTag, String prefix) {
        this.tag = logTag;
        this.prefix = prefix;
    }

    @Override
    public void verbose(String message) {
        if (!LoggerFactory.enabled) {
            return;
        }
        // With tag "youshop", prefix "geili" and message "x", logcat gets "[geili]x" at verbose
        // level.
        Log.v(tag, "[" + prefix + "]" + message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (!LoggerFactory.enabled) {
            return;
        }
        Log.e(tag, "[" + prefix + "]" + message, throwable);
    }

    @Override
    public void debug(String message) {
        if (!LoggerFactory.enabled) {
            return;
        }
        Log.d(tag, "[" + prefix + "]" + message);
    }

    @Override
    public void severe(String message) {
        if (!LoggerFactory.enabled) {
            return;
        }
        // Uses error level like error(), but without a throwable.
        Log.e(tag, "[" + prefix + "]" + message);
    }
}
