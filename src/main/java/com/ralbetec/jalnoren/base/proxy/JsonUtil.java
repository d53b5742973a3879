/*
 * Passes JSON serialisation straight through to GsonUtils, with the same output.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.android.util.GsonUtils;

public class JsonUtil {

    public static String toJson(Object object) {
        return GsonUtils.toJson(object);
    }
}
