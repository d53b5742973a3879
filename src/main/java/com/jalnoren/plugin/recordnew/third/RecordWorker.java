/*
 * Captures microphone PCM on a background thread and writes it to a WAV file. The calls must come
 * in order: newInstance, setFilePath (which clears any old file), prepare, start, stop, then
 * release. Only stop fills in the header, so a recording that is never stopped keeps 44 zero bytes
 * at the front. The sample thread hands data to the caller only through dataSize, which is read
 * after join, and through the shared RecordSettings level fields.
 */
package com.jalnoren.plugin.recordnew.third;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.jalnoren.utils.AudioFileUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 麦克风录音到 WAV 文件（44100Hz 16位 PCM），并按每段缓冲的音量更新 RecordSettings.decibels
 */
public class RecordWorker {
    private static final int SAMPLE_RATE = 44100;
    private static final int HEADER_SIZE = 44;

    private final int channels;
    private String filePath;
    private AudioRecord audioRecord;
    private int bufferSize;
    private Thread thread;
    /**
     * Volatile so the recording loop sees the false written by stop on another thread.
     */
    private volatile boolean running;
    /**
     * Counts PCM bytes written after the header; writeHeader reads it only after the thread has
     * ended.
     */
    private long dataSize;

    private RecordWorker(boolean stereo) {
        channels = stereo ? 2 : 1;
    }

    public static RecordWorker newInstance(boolean stereo) {
        return new RecordWorker(stereo);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        AudioFileUtils.prepareFile(filePath);
    }

    public void prepare() {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // The size is in bytes and at least 2048; a negative error result from getMinBufferSize
        // also falls to 2048.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT), 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void start() {
        running = true;
        audioRecord.startRecording();
        thread = new Thread(this::record, "RecordWorker");
        thread.start();
    }

    private void record() {
        // bufferSize counts bytes, so it holds half as many 16-bit samples.
        short[] buffer = new short[bufferSize / 2];
        byte[] bytes = new byte[buffer.length * 2];
        dataSize = 0;
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            // Reserves the header with zeros so samples start at offset 44; writeHeader overwrites
            // it once the size is known.
            file.write(new byte[HEADER_SIZE]);
            while (running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A zero or negative result (an error code) writes nothing and the loop reads
                // again while running.
                if (read <= 0) {
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += buffer[i] * buffer[i];
                    // Low byte first, the little-endian order WAV expects.
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                }
                file.write(bytes, 0, read * 2);
                dataSize += read * 2;
                // Samples alternating +100 and -100 give sum/read 10000, rms 100 and 20·log10(100)
                // = 40 dB before the offset is added.
                double db = 20 * Math.log10(Math.sqrt(sum / read)) + RecordSettings.offset;
                // Clamped to the configured range; a silent buffer gives log10(0) = -Infinity,
                // which Math.max turns into minDecibels.
                RecordSettings.decibels = (float) Math.min(RecordSettings.maxDecibels,
                        Math.max(RecordSettings.minDecibels, db));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        running = false;
        try {
            // Joining first means the last buffer is written, the file is closed and dataSize is
            // final before the header is written.
            thread.join();
            audioRecord.stop();
            writeHeader();
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
    }

    private void writeHeader() throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            file.writeBytes("RIFF");
            // RandomAccessFile writes big-endian, so reverseBytes gives WAV's little-endian; 36 is
            // the header length after these first 8 bytes.
            file.writeInt(Integer.reverseBytes((int) (dataSize + 36)));
            file.writeBytes("WAVEfmt ");
            file.writeInt(Integer.reverseBytes(16));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeShort(Short.reverseBytes((short) channels));
            file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            // Byte rate: mono gives 44100 × 1 × 2 = 88200.
            file.writeInt(Integer.reverseBytes(SAMPLE_RATE * channels * 2));
            file.writeShort(Short.reverseBytes((short) (channels * 2)));
            file.writeShort(Short.reverseBytes((short) 16));
            file.writeBytes("data");
            file.writeInt(Integer.reverseBytes((int) dataSize));
        }
    }

    public void release() {
        // Nulling the field makes a second call do nothing.
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
