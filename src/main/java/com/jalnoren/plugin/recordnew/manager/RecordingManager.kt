/*
 * Records microphone audio into a file under the app's files directory and samples its loudness
 * while recording, then can upload that file. startRecording ends any earlier session, sizes the
 * amplitude buffer, configures and starts a fresh MediaRecorder, then starts a sampling loop. That
 * loop reposts itself on the handler every sampleInterval ms for as long as recorder is non-null.
 * stopRecording cancels the loop, stops and releases the recorder, and deletes the file if
 * stopping fails. Access to the amplitude list is synchronized on this object.
 */
package com.jalnoren.plugin.recordnew.manager

import android.media.MediaRecorder
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.jalnoren.app.App
import com.jalnoren.plugin.recordnew.BoundedList
import com.jalnoren.utils.ToastUtils
import com.jalnoren.utils.UploadManager
import java.io.File
import java.io.IOException
import kotlin.math.log10

/**
 * 录音管理类
 */
object RecordingManager {
    private const val TAG = "RecordingManager"

    const val maxDuration = 600000 // 10分钟 最大录音时长 10*60*1000毫秒
    private const val audioSource =
        MediaRecorder.AudioSource.MIC

    val amplitudes: BoundedList<Double> = BoundedList<Double>(10)

    /**
     * The no-argument Handler binds to the Looper of the thread that first touches this object, so
     * sampling runs on that thread.
     */
    private val handler = Handler()

    var filePath: String = ""//录音文件路径

    var recorder: MediaRecorder? = null

    private val sampleRunnable: Runnable = Runnable { sampleTick() }

    /**
     * Runs each scheduled tick, and sampleAmplitude schedules the next one.
     */
    private fun sampleTick() {
        sampleAmplitude();
    }

    private var startTime: Long = 0

    private var stopTime: Long = 0
    fun startRecording(audioFileName: String, interval: Long, maxLength: Int) {
        // Stops an earlier start first: its sampling loop is cancelled and its recorder, running or
        // left by a failed prepare, is released, so a new recorder is built below.
        stopRecording()
        sampleInterval = interval
        // Changing the capacity also clears the list, so no decibel values carry over from an
        // earlier recording.
        resizeAmplitudes(maxLength)

        // An empty name falls back to a fixed "audioCache" file, which each such recording
        // overwrites.
        if (TextUtils.isEmpty(audioFileName)) {
            filePath = App.get().filesDir.path + "/" + "audioCache" + ".mp3"
        } else {
            filePath = App.get().filesDir.path + "/" + audioFileName + ".mp3"
        }
        // stopRecording above always leaves recorder null, so a fresh recorder is built here.
        if (recorder == null) {
            recorder = MediaRecorder()
        }
        try {
            recorder?.let {
                it.setAudioSource(audioSource) // 设置用什么录制
                it.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4) // 录音文件保存格式
                it.setAudioEncoder(MediaRecorder.AudioEncoder.AAC) // 录音编码格式
                it.setOutputFile(filePath) // 录音文件保存路径
                it.setMaxDuration(maxDuration) // 最大录音时间：毫秒
                it.prepare()// 准备
                it.start()// 开始录音
                startTime = System.currentTimeMillis()
                // Takes one sample at once and schedules the rest. If prepare or start throws,
                // this line is skipped, so no loop runs.
                sampleAmplitude()
                Log.i("ACTION_START", "startTime$startTime")
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            Log.e(TAG, "录音异常:" + e.message)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(TAG, "录音异常:" + e.message)
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.e(TAG, "录音异常:" + e.message)
        }
    }

    fun resizeAmplitudes(numPoints: Int) {
        synchronized(this) {
            amplitudes.setCapacity(numPoints)
            amplitudes.clear()
        }
    }

    fun uploadRecording() {
        ToastUtils.showToast(filePath)
        UploadManager.getInstance().upload(filePath, false)
    }

    /**
     * Hands back the same BoundedList instance, not a snapshot, so later adds show up in it.
     */
    val amplitudeList: List<Double>
        /**
         * 获取当前存储的振幅数据
         */
        get() {
            synchronized(this) {
                return amplitudes
            }
        }

    /**
     * 每隔 sampleInterval毫秒记录一次振幅数据
     */
    var sampleInterval: Long = 100;

    /**
     * 采样声强数据
     */
    fun sampleAmplitude() {
        try {
            if (recorder != null) {
                val amplitude = recorder!!.getMaxAmplitude().toDouble()
                // Values of 1 or less are dropped, which keeps log10 away from 0. For example, a
                // peak of 1000 gives 20 × 3 = 60 dB.
                if (amplitude > 1.0) {
                    val dbValue = 20 * log10(amplitude)
                    addAmplitude(dbValue)
                }
                // The next tick is queued only while a recorder exists, so nulling recorder plus
                // removeCallbacks ends the loop.
                handler.postDelayed(sampleRunnable, sampleInterval)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun clearAmplitudes() {
        synchronized(this) {
            amplitudes.clear()
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        handler.removeCallbacks(sampleRunnable)
        stopTime = System.currentTimeMillis()
        if (recorder != null) {
            try {
                // 停止录音
                recorder!!.stop()
                recorder!!.reset() // 重置录音器
                recorder!!.release() // 释放录音器
            } catch (exception: RuntimeException) {
                exception.printStackTrace()
                recorder!!.reset() // 重置录音器
                recorder!!.release() // 释放录音器
                val file = File(filePath)
                if (file.exists()) {
                    // 删除录音文件
                    file.delete()
                }
            }
            recorder = null
        }
    }


    /**
     * 添加一个振幅数据
     */
    fun addAmplitude(amplitude: Double) {
        synchronized(this) {
            amplitudes.add(amplitude)
        }
    }


}
