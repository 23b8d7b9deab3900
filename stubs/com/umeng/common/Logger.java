package com.umeng.common;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's logger (not served): writes to android.util.Log.
 */
public final class Logger {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
