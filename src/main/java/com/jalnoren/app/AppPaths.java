/*
 * Holds the static recording directory path, which stays null until App.onCreate sets it.
 */
package com.jalnoren.app;

public class AppPaths {

    public static class Storage {
        /**
         * 录音文件目录，App 启动时设为 files 目录下的 record
         */
        public static String recordDir;
    }
}
