/*
 * Thin helpers over java.io.File and the external storage root; createDir returns false both when
 * creation fails and when the directory already exists, since mkdirs returns true only if it
 * created it.
 */
package com.jalnoren.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 外部存储根目录，以 / 结尾
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean createDir(String path) {
        return new File(path).mkdirs();
    }
}
