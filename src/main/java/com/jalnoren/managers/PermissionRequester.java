/*
 * Requests permissions on the resumed Activity under one fixed request code, 8450, that result
 * handlers can match.
 */
package com.jalnoren.managers;

import com.jalnoren.utils.permissionsutils.PermissionUtils;

public class PermissionRequester {
    public static final int REQUEST_CODE = 8450;

    public static void requestPermissions(String[] permissions) {
        PermissionUtils.requestPermissions(permissions, REQUEST_CODE);
    }
}
