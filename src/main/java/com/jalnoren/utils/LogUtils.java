/*
 * Logs under one tag; error passes a null exception message through String.valueOf, so it logs the
 * text "null" instead of failing.
 */
package com.jalnoren.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "jalnoren";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
