/*
 * Gets a path ready for a fresh recording; the results of mkdirs and delete are ignored, so a
 * failure shows only when the file is later written.
 */
package com.jalnoren.utils;

import java.io.File;

public class AudioFileUtils {

    /**
     * 录音前建好目录并删除同名旧文件
     */
    public static void prepareFile(String filePath) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
