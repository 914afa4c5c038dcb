/*
 * Writes the app shell's messages to the Android log under the one tag "Hongbao", with one method
 * per level: info, debug, error and verbose.
 */
package com.quavonex.hongbao.utils;

import android.util.Log;

/** The app shell's log, under one tag. */
public class AppLogger {
    private static final String TAG = "Hongbao";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void log(String message) {
        Log.v(TAG, message);
    }
}
