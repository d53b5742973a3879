/*
 * Robolectric tests of the AudioRecorder singleton after MainActivity has started and called its
 * init. One test feeds a fixed square wave through ShadowAudioRecord and checks the live volume,
 * the WAV file written and playback control. Another uses the Microphone shadow from
 * RecordFacadeTest to check AMR recorder preparation, and the last checks the AMR duration count.
 * The recorder and Microphone's flags are static, so each test sets the flags it relies on.
 */
package com.jalnoren.plugin.recordnew.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;

import com.jalnoren.plugins.pao.RecordFacade;
import com.jalnoren.plugins.pao.RecordFacadeTest.Microphone;
import com.ralbetec.jalnoren.goodbaby.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Job 10: AudioRecorder after MainActivity's start has run its init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class AudioRecorderTest {
    /**
     * Expected recording root: WAV paths land under its bbmodule folder and the AMR file directly
     * in it.
     */
    private final String base = Environment.getExternalStorageDirectory() + "/com.ralbetec.jalnoren/";
    private final AudioRecorder recorder = AudioRecorder.getInstance();

    @Before
    public void startApp() {
        // setup runs create, start and resume, so MainActivity.onCreate has initialised the
        // recorder and App holds a resumed Activity.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void recordsWavWithLiveVolumeThenPlaysAndPauses() throws Exception {
        // A square wave of amplitude 100: an rms of 100, 40 dB, read as 45 dB with an offset of 5.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
                // Fills every requested sample, alternating +100 and -100, so each buffer's mean
                // square is 10000.
                for (int i = 0; i < size; i++) {
                    audioData[offset + i] = (short) (i % 2 == 0 ? 100 : -100);
                }
                try {
                    // The short sleep paces reads so the recording thread does not spin.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        recorder.startRecording("output/a.wav", 5, 0, 200);
        // The level is set on the recording thread, so this polls up to 100 × 20 ms, two seconds,
        // for it to reach 45.
        for (int i = 0; i < 100 && AudioRecorder.getVolume() != 45f; i++) {
            Thread.sleep(20);
        }
        assertEquals(45f, AudioRecorder.getVolume(), 0.01f);
        recorder.stopRecording();
        // Stopping is expected to reset the volume to exactly 0.
        assertEquals(0f, AudioRecorder.getVolume(), 0f);

        // WAV header fields are little-endian, hence the byte order.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(base + "bbmodule/output/a.wav").toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x46464952, wav.getInt(0));
        // Offset 24 is the sample rate: RIFF 4, size 4, "WAVEfmt " 8, chunk size 4, format 2 and
        // channels 2 bytes come before it.
        assertEquals(44100, wav.getInt(24));
        // Offset 40 is the data size, after rate 4, byte rate 4, block align 2, bits 2 and "data"
        // 4.
        assertTrue(wav.getInt(40) > 0);
        // The data size must equal everything after the 44-byte header.
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // The first samples follow the header in the order the source produced them.
        assertEquals(100, wav.getShort(44));
        assertEquals(-100, wav.getShort(46));

        // An array lets the create listener lambda hand the player out.
        MediaPlayer[] player = new MediaPlayer[1];
        // Every source is reported as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        // A path under the output folder is expected to resolve to the file just recorded.
        recorder.play("/a.wav");
        assertEquals(base + "bbmodule/output/a.wav", shadowOf(player[0]).getSourceUri().getPath());
        assertTrue(player[0].isPlaying());
        // Turning on mic volume listening is expected to pause playback.
        RecordFacade.enableMicVolumeListening();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
        recorder.resume();
        assertTrue(player[0].isPlaying());
        recorder.stopPlayback();
        // END means stopPlayback released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void amrRecorderToastsOnFailureThenStartsOnce() {
        // While broken is set, setOutputFile throws, so prepare is expected to fail and show this
        // toast.
        Microphone.broken = true;
        assertFalse(recorder.prepareAmrRecorder());
        assertEquals("The device is not recording!", ShadowToast.getTextOfLatestToast());

        Microphone.broken = false;
        assertTrue(recorder.prepareAmrRecorder());
        Microphone first = Microphone.last;
        // A successful prepare writes to bb.amr at the root.
        assertEquals(base + "bb.amr", first.getOutputPath());
        // A second prepare is expected to reuse the same recorder, since last is not replaced.
        assertTrue(recorder.prepareAmrRecorder());
        assertSame(first, Microphone.last);

        // After a WAV recording starts and stops, preparing again must leave an AMR recorder
        // recording.
        recorder.startRecording("output/b.wav", 0, 0, 200);
        recorder.stopRecording();
        assertTrue(recorder.prepareAmrRecorder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, Microphone.last.getState());
    }

    @Test
    public void amrDurationCountsFrames() throws Exception {
        // The AMR header and ten 12.2 kbit/s frames of 32 bytes, 20 ms each.
        byte[] amr = new byte[6 + 10 * 32];
        System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
        for (int i = 6; i < amr.length; i += 32) {
            // Each frame's first byte gets the header value the comment describes; the rest stays
            // zero.
            amr[i] = 0x3C;
        }
        File file = new File(base, "ten.amr");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), amr);
        // Ten frames of 20 ms each give 200.
        assertEquals(200, recorder.getAmrDuration(file.getPath()));
    }
}
