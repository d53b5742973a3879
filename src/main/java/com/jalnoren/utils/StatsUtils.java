/*
 * Reports an error event by writing source.action and the extra map to the error log under the
 * StatsUtils tag; a null map prints as "null".
 */
package com.jalnoren.utils;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the app's stats service, which is not here: a report is only logged as an error.
 */
public class StatsUtils {

    public static void reportError(String source, String action, Map<String, String> extra) {
        Log.e("StatsUtils", source + "." + action + " " + extra);
    }
}
