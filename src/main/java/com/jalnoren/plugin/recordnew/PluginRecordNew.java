/*
 * Implements the record plugin on this module itself and splits the work three ways. Decibel
 * sampling goes to the RecordingManager singleton, with start and stop posted through ThreadUtils.
 * Mute listening and volume readings go to the AudioRecorder singleton, and each of those calls is
 * wrapped so a failure is logged and reported to StatsUtils instead of thrown. Plain recording
 * drives a MediaRecorder that writes the fixed file aaa.3gp under the storage record directory; it
 * is gated on RECORD_AUDIO with request code 8451, which onRequestPermissionsResult uses to
 * resume. Playback reads that same file, and the isRecording flag ties startRecord, stopRecord and
 * canRecord together.
 */
package com.jalnoren.plugin.recordnew;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.app.AppPaths;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugin.recordnew.manager.RecordingManager;
import com.jalnoren.plugin.recordnew.third.RecordSettings;
import com.jalnoren.plugin.recordnew.util.AudioRecorder;
import com.jalnoren.plugins.interfaces.RecordPlugin;
import com.jalnoren.utils.AudioFileUtils;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.PermissionNames;
import com.jalnoren.utils.StatsUtils;
import com.jalnoren.utils.ThreadUtils;
import com.jalnoren.utils.permissionsutils.PermissionUtils;
import com.ralbetec.android.util.GsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginRecordNew extends AppModule<RecordPlugin> implements RecordPlugin {
    /**
     * Owned by startRecord and stopRecord; null whenever no recording is set up, which is what
     * lets stopRecord return early.
     */
    private MediaRecorder mRecorder;
    /**
     * Held between playRecord and stopPlayRecord; null when nothing is playing.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * True from the start of a recording setup until stopRecord runs; canRecord reports its
     * negation.
     */
    private boolean isRecording = false;

    public PluginRecordNew(Context context) {
        super(context);
    }

    @Override
    protected RecordPlugin getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return ModuleNames.RECORD_NEW;
    }

    @Override
    public String desc() {
        return ModuleNames.RECORD_NEW;
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        // Registers the recording debug page once the SDK is ready.
        RecordDebugMenu.buildDebugMenu();
    }

    @Override
    public boolean startRecordDecibels(int maxLength, int sampleInterval, String fileName) {
        // The manager takes file name, sample interval and max length in that order; the task runs
        // later, so returning true only means the start was posted.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                RecordingManager.INSTANCE.startRecording(fileName, sampleInterval, maxLength);
            }
        });
        return true;
    }

    @Override
    public String stopRecordDecibels() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                RecordingManager.INSTANCE.stopRecording();
            }
        });


        // Read right after posting the stop, so the path may be taken before the stop task has
        // run; the result is a JSON object with the single key audioFilePath.
        Map<String, String> map = new HashMap<>();
        map.put("audioFilePath", RecordingManager.INSTANCE.getFilePath());

        return GsonUtils.toJson(map);
    }

    @Override
    public List<Double> getRecordDecibelsList() {

        return RecordingManager.INSTANCE.getAmplitudeList();
    }


    @Override
    public void startMuteListen() {
        try {
            AudioRecorder.getInstance().setPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is swallowed after reporting with an empty extra map, so callers see no
            // error; the mute and volume methods below follow the same pattern.
            HashMap<String, String> extra = new HashMap<>();
            StatsUtils.reportError(
                    getClass().getSimpleName(),
                    "startMuteListen",
                    extra
            );
        }
    }

    @Override
    public void onlyMicVolumeListen() {
        try {
            AudioRecorder.getInstance().pause();
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> extra = new HashMap<>();
            StatsUtils.reportError(
                    getClass().getSimpleName(),
                    "onlyMicVolumeListen",
                    extra
            );
        }
    }

    @Override
    public void stopMuteListen() {
        try {
            AudioRecorder.getInstance().clearPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> extra = new HashMap<>();
            StatsUtils.reportError(
                    getClass().getSimpleName(),
                    "stopMuteListen",
                    extra
            );
        }
    }

    @Override
    public float recordAveragePower() {
        // Stays 0 if the AudioRecorder calls throw, so a failure reads as silence.
        float volume = 0;
        try {
            // 先确保实例已创建，音量由静态方法读取
            AudioRecorder.getInstance();
            volume = AudioRecorder.getVolume();
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> extra = new HashMap<>();
            StatsUtils.reportError(
                    getClass().getSimpleName(),
                    "recordAveragePower",
                    extra
            );
        }
        return volume;
    }

    @Override
    public boolean isMuteListen() {
        // Falls back to false on any exception.
        boolean playing = false;
        try {
            playing = AudioRecorder.getInstance().isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> extra = new HashMap<>();
            StatsUtils.reportError(
                    getClass().getSimpleName(),
                    "isMuteListen",
                    extra
            );
        }
        return playing;
    }

    @Override
    public boolean canRecord() {
        return !isRecording;
    }

    @Override
    public void startRecord(String recordDir, float offSet, float minDecibels, float maxDecibels) {
        // Only the permission is checked here; when it is missing, the request uses code 8451 and
        // recording starts from onRequestPermissionsResult instead.
        if (PermissionUtils.hasPermission(PermissionNames.getPermission("RECORD_AUDIO"))) {
            startRecord();
        } else {
            PermissionUtils.requestPermission(PermissionNames.getPermission("RECORD_AUDIO"), 8451);
        }
    }

    @Override
    public void stopRecord() {
        // Cleared before the stop calls so a throwing stop still leaves the flag false. On any
        // failure the recorder is still reset and released, and the next start builds a fresh one.
        isRecording = false;
        try {
            if (mRecorder == null) {
                return;
            }
            mRecorder.stop();
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            LogUtils.error(e);
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void playRecord(String filePath) {
        LogUtils.debug("Plugin playRecord");
        // Releases any earlier player first, so at most one MediaPlayer is held.
        stopPlayRecord();

        // Plays the fixed file that startRecord writes.
        String fileUrl = AppPaths.Storage.recordDir + "/" + "aaa.3gp";
        Uri uri = Uri.parse(fileUrl);
        mMediaPlayer = MediaPlayer.create(App.getContext(), uri);
        // 文件不存在或无法解析时 create 返回 null
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void stopPlayRecord() {
        if (mMediaPlayer == null) {
            return;
        }
        // Stop, reset, release, then null: nulling the field makes a second call return early
        // instead of touching a released player.
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("onRequestPermissionsResult:" + requestCode + "== ");

        // Any result with code 8451 calls startRecord, which rechecks the permission, so a denial
        // starts nothing.
        if (requestCode == 8451) {
            startRecord();
        }
    }

    private void startRecord() {
        LogUtils.debug("PLUGIN startRecord");
        // Needed because the permission-result path reaches here whether or not access was
        // granted.
        if(!PermissionUtils.hasPermission(PermissionNames.getPermission("RECORD_AUDIO"))){
            return;
        }

        String dirPath = AppPaths.Storage.recordDir;
        // Same fixed name as playRecord, so playback reads whatever the last recording wrote.
        String filePath = dirPath + "/" + "aaa.3gp";
        // Releases any recorder still running. A failing setup below releases its recorder again
        // and clears isRecording.
        stopRecord();
        isRecording = true;
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            LogUtils.debug("mkdirs error");
            e.printStackTrace();
        }

        AudioFileUtils.prepareFile(filePath);
        try {
            mRecorder = new MediaRecorder(); // 初始化
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; calling them out of order throws IllegalStateException, which the catch below
            // handles.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(filePath);
            mRecorder.prepare();
            mRecorder.start();
            if (null != mRecorder) {
                float maxAmplitude = mRecorder.getMaxAmplitude();
                // The guard skips amplitudes of 0 or 1, whose log would be negative infinity or 0;
                // for example, 1000 gives 20 * 3 = 60 decibels stored in RecordSettings.
                if (maxAmplitude > 1) {
                    RecordSettings.decibels = (float) (20 * Math.log10(maxAmplitude));
                }
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.debug("startRecord error");
            e.printStackTrace();
            stopRecord();
        }
    }


}
