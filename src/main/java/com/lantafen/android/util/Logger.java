/*
 * Sends debug messages and throwables to Android's log under one shared tag; nothing is written
 * until a caller sets the flag, which starts false.
 */
package com.lantafen.android.util;

import android.util.Log;

/**
 * Writes to logcat, and only while enableLogCat is set.
 */
public class Logger {
    private static final String TAG = "lantafen";

    public static boolean enableLogCat = false;

    public static void log(String message) {
        if (enableLogCat) {
            // String.valueOf turns a null message into the text "null", so Log.d never receives
            // null.
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void log(Throwable t) {
        if (enableLogCat) {
            // Passing the throwable itself makes Log.e append its stack trace after the text.
            Log.e(TAG, String.valueOf(t), t);
        }
    }
}
