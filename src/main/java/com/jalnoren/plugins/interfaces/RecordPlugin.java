package com.jalnoren.plugins.interfaces;

import java.util.List;

/**
 * 录音插件接口
 * 包含录制音频、录制分贝、播放音频等功能
 */
public interface RecordPlugin {
    /**
     * 开始录制音频
     *
     * @param recordDir     音频存放目录
     * @param offSet        灵敏度
     * @param minDecibels   最小分贝
     * @param maxDecibels   最大分贝
     */
    void startRecord(String recordDir, float offSet, float minDecibels, float maxDecibels);

    /**
     * 停止录制音频
     */
    void stopRecord();

    /**
     * 播放录制的音频
     */
    void playRecord(String path);

    /**
     * 停止播放录制的音频
     */
    void stopPlayRecord();

    /**
     * 开始录制分贝
     * @param maxLength         分贝列表的最大长度
     * @param sampleInterval    采样间隔（毫秒）
     * @param fileName          录音文件名
     */
    boolean startRecordDecibels(int maxLength, int sampleInterval, String fileName);

    /**
     * 停止录制分贝
     */
    String stopRecordDecibels();

    /**
     * 获取录制音量
     */
    float recordAveragePower();

    /**
     * 开启麦克风静音监听
     */
    void startMuteListen();

    /**
     * 停止监听麦克风录音
     */
    void stopMuteListen();

    /**
     * 只使用麦克风音量判断
     */
    void onlyMicVolumeListen();

    /**
     * 是否开启麦克风静音监听
     */
    boolean isMuteListen();

    /**
     * 获取录音管理器的麦克风分贝列表
     */
    List<Double> getRecordDecibelsList();

    /**
     * 录音功能是否可用
     */
    boolean canRecord();
}
