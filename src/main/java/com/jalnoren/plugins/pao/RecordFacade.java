/*
 * Static entry points that look up a RecordPlugin on every call and forward the call to it.
 * getRecordPlugin tries the plugin named "Record" first and falls back to "RecordNew". When
 * neither is found, the void methods return without effect, the boolean ones return false, the
 * volume getter returns 0 and the two methods that return objects return null. No state is kept
 * between calls.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.RecordPlugin;

import java.util.List;

/**
 * 录音插件封装类
 */
public class RecordFacade extends PluginBase {

    /**
     * 开始录制音频
     *
     * @param recordDir     音频存放目录
     * @param sensitivity   音频灵敏度
     * @param minDecibels   最低音量
     * @param maxDecibels   最高音量
     */
    public static void startRecord(String recordDir, float sensitivity, float minDecibels, float maxDecibels) {
        // The plugin is fetched here on every call rather than cached, so each call uses whatever
        // getPlugin returns at that moment.
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return;
        }
        // sensitivity is passed in the interface's offSet position.
        recordPlugin.startRecord(recordDir, sensitivity, minDecibels, maxDecibels);
    }

    /**
     * 停止录制音频
     */
    public static void stopRecord() {
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return;
        }
        recordPlugin.stopRecord();
    }

    /**
     * 播放录制的音频
     */
    public static void playRecord(String path) {
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return;
        }
        recordPlugin.playRecord(path);
    }

    /**
     * 停止播放录制的音频
     */
    public static void stopPlayRecord() {
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return;
        }
        recordPlugin.stopPlayRecord();
    }

    /**
     * 获取录制音量
     */
    public static float getRecordAveragePower() {
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return 0;
        }
        // Without a plugin the result is 0, which looks the same as a real reading of 0.
        return recordPlugin.recordAveragePower();
    }

    /**
     * 开始录制分贝
     */
    public static boolean startDecibelRecording(int maxLength, int sampleInterval, String fileName) {
        // Without a plugin, the result is false.
        RecordPlugin recordPlugin = getRecordPlugin();
        return recordPlugin != null && recordPlugin.startRecordDecibels(maxLength, sampleInterval, fileName);
    }

    /**
     * 停止录制分贝
     */
    public static String stopDecibelRecording() {
        RecordPlugin recordPlugin = getRecordPlugin();
        // A null result alone does not show whether a plugin was found.
        return recordPlugin == null ? null : recordPlugin.stopRecordDecibels();
    }

    /**
     * 开启麦克风静音监听
     */
    public static void startMuteListening() {
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return;
        }
        recordPlugin.startMuteListen();
    }

    /**
     * 停止麦克风静音监听
     */
    public static void stopMuteListening() {
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return;
        }
        recordPlugin.stopMuteListen();
    }

    /**
     * 获取录音管理器的麦克风分贝列表
     */
    public static List<Double> getRecordDecibelsList() {
        RecordPlugin recordPlugin = getRecordPlugin();
        // As in stopDecibelRecording, null is returned when no plugin is found.
        return recordPlugin == null ? null : recordPlugin.getRecordDecibelsList();
    }

    /**
     * 只使用麦克风音量判断
     */
    public static void enableMicVolumeListening() {
        RecordPlugin recordPlugin = getRecordPlugin();
        if (recordPlugin == null) {
            return;
        }
        recordPlugin.onlyMicVolumeListen();
    }

    /**
     * 是否开启麦克风静音监听
     */
    public static boolean isMuteListening() {
        RecordPlugin recordPlugin = getRecordPlugin();
        // false covers both a missing plugin and a plugin that is not listening.
        return recordPlugin != null && recordPlugin.isMuteListen();
    }

    /**
     * 录音功能是否可用
     */
    public static boolean canRecord() {
        RecordPlugin recordPlugin = getRecordPlugin();
        // A missing plugin makes recording report as unavailable, so callers can check this before
        // startRecord.
        return recordPlugin != null && recordPlugin.canRecord();
    }

    /**
     * "Record" has priority: when both names are registered, "RecordNew" is never used. The cast
     * throws ClassCastException if the object found does not implement RecordPlugin.
     */
    private static RecordPlugin getRecordPlugin() {
        RecordPlugin plugin = (RecordPlugin) getPlugin("Record");
        if (plugin == null) {
            plugin = (RecordPlugin) getPlugin("RecordNew");
        }
        return plugin;
    }

}
