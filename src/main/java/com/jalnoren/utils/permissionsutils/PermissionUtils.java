/*
 * Checks and requests runtime permissions against App's context and resumed Activity. When no
 * Activity is resumed, requestPermissions only logs, so the caller gets no result callback at all.
 */
package com.jalnoren.utils.permissionsutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtils;

public class PermissionUtils {

    public static boolean hasPermission(String permission) {
        return App.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 在当前前台 Activity 上申请权限，结果回到它的 onRequestPermissionsResult
     */
    public static void requestPermissions(String[] permissions, int requestCode) {
        Activity activity = App.get().getCurrentActivity();
        if (activity == null) {
            LogUtils.debug("no resumed activity to request permissions");
            return;
        }
        // In MainActivity the result is passed on to every App module, which compare it against
        // their own request codes.
        activity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermission(String permission, int requestCode) {
        // Wraps one permission in an array for the same path.
        requestPermissions(new String[]{permission}, requestCode);
    }
}
