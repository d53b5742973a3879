/*
 * Wraps microphone recording and playback for the record plugin behind one lazily built singleton.
 * init must run first: it loads two native libraries and sets basePath, which play and
 * startRecording put in front of the names they are given. startRecording copies its thresholds
 * and target directory into the static fields of RecordSettings, releases any MediaRecorder left
 * by prepareAmrRecorder, and starts a RecordWorker. RecordSettings.isTesting makes a second start,
 * or a second stop, do nothing. Playback keeps one MediaPlayer at a time, and getAmrDuration
 * estimates a file's length by walking its frame headers.
 */
package com.jalnoren.plugin.recordnew.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import com.jalnoren.plugin.recordnew.third.RecordSettings;
import com.jalnoren.plugin.recordnew.third.RecordWorker;
import com.jalnoren.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 音频录制类
 */

public class AudioRecorder {


    private static AudioRecorder instance;
    private Activity   activity;//上下文对象
    private static MediaRecorder soundRecorder;
    /**
     * Set only by prepareAmrRecorder, and released by startRecording before the worker is started.
     */
    private MediaRecorder recorder;//媒体录制器
    /**
     * Static, so its value does not depend on the instance. prepareAmrRecorder sets it to true,
     * and only startRecording sets it back to false. While it is true, prepareAmrRecorder does
     * nothing and returns true.
     */
    private static boolean recording = false;//是否正在录音
    /**
     * Holds the player last created by play, so pause, resume and stopPlayback act on it. It is
     * null after stopPlayback.
     */
    private MediaPlayer mediaPlayer;//媒体播放
    /**
     * Null until init runs.
     */
    private String basePath;//默认存放路径
    /**
     * A new worker is created by each startRecording call that passes the isTesting check.
     * stopRecording releases it but keeps the reference.
     */
    private RecordWorker recordWorker;//录音工具

    /**
     * 便于其他类获取的分贝值
     */
    public static float getVolume() {
        // Within this class only stopRecording writes this field, resetting it to 0.
        return RecordSettings.decibels;
    }


    /**
     * The JVM creates INSTANCE when getInstance first touches this class, and class initialization
     * runs once even across threads.
     */
    private static class InstanceHolder {
        private static final AudioRecorder INSTANCE = new AudioRecorder();
    }

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        this.activity = activity;//初始化上下文对象
        // Runs again on every init call, but the JVM ignores a repeated load of a library that is
        // already loaded.
        System.loadLibrary("soundtouch");
        System.loadLibrary("soundstretch");
        // basePath ends with a slash, so play and startRecording append names directly after it.
        basePath = FileUtils.getRootPath() + "com.ralbetec.jalnoren/" + "bbmodule/";
        //路径检测
        if (!FileUtils.exists(basePath)) {
            //不存在创建对应文件夹
            FileUtils.createDir(basePath);
        }
    }

    //==============播放相关====================================================

    /**
     * 播放录音
     */
    public void play(String path) {
        try {
            System.out.println("================");
            System.out.println("播放录音文件");
            System.out.println("================");
            // No separator is added after "output", so path "a.wav" becomes basePath +
            // "outputa.wav".
            path = basePath + "output" + path;
            // An earlier player, playing or failed, is released before the new one replaces it.
            stopPlayback();
            Uri uri = Uri.fromFile(new File(path));
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(activity, uri);
            // prepare is synchronous, so the file is read before start. A failure in these steps
            // is only printed below, and the player stays in mediaPlayer until stopPlayback
            // releases it.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pause() {
        // A second call has no effect, because the player is no longer playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        // On a player that has finished playing, start plays the file again from the beginning.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    System.out.println("================");
                    System.out.println("停止正在播放录音文件的声音");
                    System.out.println("================");
                    // stop is called only while playing. release below runs either way, so a
                    // paused or finished player is freed too.
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                // Clearing the field makes pause, resume and a later stopPlayback treat the player
                // as absent.
                mediaPlayer = null;
            }
        } catch (Exception ex) {
            System.out.println("================");
            System.out.println("停止播放录音文件异常");
            System.out.println("================");
            ex.printStackTrace();
        }
    }

    //================录音相关==================================================

    /**
     * 开始录音
     */
    public void startRecording(String recordDir, float offSet, float minDecibels, float maxDecibels) {
        // While a worker runs, a second call keeps that worker and its settings unchanged.
        if (!RecordSettings.isTesting) {
            RecordSettings.offset = offSet;
            RecordSettings.minDecibels = minDecibels;
            RecordSettings.maxDecibels = maxDecibels;
            RecordSettings.recordDir = basePath + recordDir;
            //释放
            if (recorder != null) {
                // Any MediaRecorder left by prepareAmrRecorder is stopped and released before the
                // worker starts, even when stop throws because no data has been recorded yet.
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
                recorder = null;
                recording = false;
            }
            recordWorker = RecordWorker.newInstance(false);
            recordWorker.setFilePath(RecordSettings.recordDir);
            recordWorker.prepare();
            recordWorker.start();
            // Set only after start returns. If the worker throws, isTesting stays false and the
            // next call tries again.
            RecordSettings.isTesting = true;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (RecordSettings.isTesting) {
            // With isTesting true but no worker, this returns early and leaves the flag and
            // decibel value unchanged.
            if (recordWorker == null) {
                return;
            }
            recordWorker.stop();
            recordWorker.release();
            RecordSettings.isTesting = false;
            // After this, getVolume reads 0 until the value is written again.
            RecordSettings.decibels = 0;
        }
    }


    /**
     * 释放录音资源
     */
    public void releaseSoundRecorder() {
        if (soundRecorder != null) {
            soundRecorder.stop();
            soundRecorder.reset();   // You can reuse the object by going back to setAudioSource() step
            soundRecorder.release(); // Now the object cannot be reused
            soundRecorder = null;
        }
    }

    /**
     * 准备并开始录制
     */
    public boolean prepareAmrRecorder() {
        if (!recording) {
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // A fixed file one folder above basePath.
                recorder.setOutputFile(FileUtils.getRootPath() + "com.ralbetec.jalnoren/" + "bb.amr");

                // MediaRecorder requires the source, format, encoder and output file to be set in
                // this order before prepare and start.
                recorder.prepare();
                recorder.start();
                recording = true;
            } catch (Exception e) {
                e.printStackTrace();
                // recording stays false on this path, so the method returns false.
                recorder.release();
                recorder = null;
                // A Toast must be shown from the UI thread, so it is posted through the activity
                // given to init.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "The device is not recording!", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }

        return recording;
    }

    public void prepare() {
    }

    public void setPlaying() {
        // setPlaying, isPlaying and clearPlaying only set, read and clear this shared flag; none
        // of them starts or stops playback.
        RecordSettings.isEnabled = true;
    }

    //    录音监听
    public boolean isPlaying() {
        return RecordSettings.isEnabled;
    }

    public void clearPlaying() {
        RecordSettings.isEnabled = false;
    }

    /**
     * 获取amr文件时长
     */
    public long getAmrDuration(String filePathAndName) throws IOException {
        File file = new File(filePathAndName);
        long duration = 0;
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "r" only reads: a missing file throws FileNotFoundException.
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = file.length();
            // Frames are read from offset 6 onward.
            int pos = 6;
            int frameCount = 0;
            int packedPos = -1;
            byte[] datas = new byte[1];
            // Each pass reads the first byte of one frame and counts it. pos <= length allows one
            // read exactly at the end, which is what reaches the branch below.
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // This is reached only when pos equals length exactly.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 pick one of 16 table entries. For example, byte 0x3C gives (0x3C >>
                // 3) & 0x0F = 7, so pos advances by 31 + 1 = 32.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            // If the loop ended with pos past length, duration is still 0, so 10 frames give 200.
            duration += frameCount * 20;
        } finally {
            // Closed in finally, so the file is closed even when seek or read throws; the
            // IOException still reaches the caller.
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }

}
