/*
 * Logging wrapper that sends error and debug messages to Android's log only while the DEBUG
 * constant is true. The one-argument forms use a fixed tag.
 */
package com.ac.exitpass.util;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时不输出
 */
public class DebugUtil {

    private static final boolean DEBUG = true;

    private static final String TAG = "ExitPass";

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
