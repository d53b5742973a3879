/*
 * Holds recording settings as mutable static fields shared across the process; of these, the
 * plugin writes only decibels, set from the recorder's peak amplitude when a recording starts.
 */
package com.jalnoren.plugin.recordnew.third;

public class RecordSettings {

    /**
     * 是否开启录音
     */
    public static boolean isEnabled = false;

    /**
     * 是否为测试模式
     */
    public static boolean isTesting = false;

    /**
     * 声音的默认偏移量
     */
    public static float offset = 0f;

    /**
     * 录制到文件的dir
     */
    public static String recordDir = "";


    /**
     * 最大分贝
     */
    public static float maxDecibels;

    /**
     * 最低分贝
     */
    public static float minDecibels;

    /**
     * 玩家环境基础分贝
     */
    public static float threshold;

    /***当前普通录音分贝（方便获取分贝）**/

    public static float decibels;
}
