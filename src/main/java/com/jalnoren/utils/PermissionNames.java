/*
 * Prefixes a short name into a full permission string, without checking that such a permission
 * exists.
 */
package com.jalnoren.utils;

public class PermissionNames {

    /**
     * 短名转为系统权限名，如 RECORD_AUDIO 转为 android.permission.RECORD_AUDIO
     */
    public static String getPermission(String name) {
        return "android.permission." + name;
    }
}
