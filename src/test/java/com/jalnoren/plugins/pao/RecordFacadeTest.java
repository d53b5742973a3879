/*
 * Robolectric tests driving recording, playback, decibel sampling and mute listening through
 * RecordFacade's static methods after MainActivity has started. The Microphone shadow replaces
 * MediaRecorder so tests can set the amplitude and force failures. Its fields are static and
 * shared with AudioRecorderTest, so each test clears the flags it sets. After each test both
 * recordings are stopped and the main looper is drained, so no posted task runs into the next
 * test.
 */
package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.app.AppPaths;
import com.ralbetec.jalnoren.goodbaby.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.time.Duration;
import java.util.Arrays;

/**
 * Jobs 2 to 8 through RecordFacade, with the app started from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordFacadeTest.Microphone.class)
public class RecordFacadeTest {
    private MainActivity activity;

    /** The microphone: the peak amplitude a MediaRecorder reports. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Peak amplitude every recorder reports; the expected levels match 20·log10 of it, 1000
         * giving 60 and 10 giving 20.
         */
        public static int amplitude;
        /**
         * Makes setOutputFile throw, as a missing microphone would.
         */
        public static boolean broken;
        /**
         * Makes stop throw, as a recorder with no data would.
         */
        public static boolean noData;
        /**
         * Most recent recorder whose output file was set, for tests to inspect.
         */
        public static Microphone last;

        @Implementation
        protected void setOutputFile(String path) {
            if (broken) {
                throw new IllegalStateException("no microphone");
            }
            super.setOutputFile(path);
            last = this;
        }

        @Implementation
        protected void stop() {
            if (noData) {
                throw new RuntimeException("stop failed: no data recorded");
            }
            super.stop();
        }

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    @Before
    public void startApp() {
        // Reset before each start because the field is static.
        Microphone.amplitude = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopAll() {
        RecordFacade.stopRecord();
        RecordFacade.stopDecibelRecording();
        // Runs any main-thread tasks the stops posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grant() {
        // Granted on the application's shadow, so PermissionUtils.hasPermission sees it.
        shadowOf((Application) App.get()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void recordsAaa3gpAndStops() {
        grant();
        Microphone.amplitude = 1000;
        // Empty name and zero arguments; the file is expected at aaa.3gp in the record directory.
        RecordFacade.startRecord("", 0, 0, 0);

        assertFalse(RecordFacade.canRecord());
        assertEquals(AppPaths.Storage.recordDir + "/aaa.3gp", Microphone.last.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, Microphone.last.getState());
        // Amplitude 1000 is expected to read as 60.
        assertEquals(60f, RecordFacade.getRecordAveragePower(), 0.001f);

        RecordFacade.stopRecord();
        assertTrue(RecordFacade.canRecord());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
    }

    @Test
    public void failingMicrophoneNeitherCrashesNorKeepsTheRecorder() {
        grant();
        Microphone.broken = true;
        // setOutputFile throws here, and startRecord is expected to contain it.
        RecordFacade.startRecord("", 0, 0, 0);
        Microphone.broken = false;

        Microphone.noData = true;
        // This start succeeds but stop throws; the recorder must still end released.
        RecordFacade.startRecord("", 0, 0, 0);
        RecordFacade.stopRecord();
        Microphone.noData = false;
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
    }

    @Test
    public void withoutPermissionAsksAndTheGrantedResultStarts() {
        // Without the permission, a request with code 8451 is expected on the resumed MainActivity
        // and no recording starts.
        RecordFacade.startRecord("", 0, 0, 0);
        assertEquals(8451, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(RecordFacade.canRecord());

        grant();
        // Result 0 is PERMISSION_GRANTED; MainActivity passes it to the modules, which are
        // expected to start recording.
        activity.onRequestPermissionsResult(8451, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertFalse(RecordFacade.canRecord());
    }

    @Test
    public void playsTheRecordingThenStops() {
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);

        // The argument is expected to be ignored; playback always uses aaa.3gp.
        RecordFacade.playRecord("ignored");
        assertTrue(player[0].isPlaying());
        assertEquals(AppPaths.Storage.recordDir + "/aaa.3gp", shadowOf(player[0]).getSourceUri().getPath());

        RecordFacade.stopPlayRecord();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void decibelRecordingSamplesIntoBoundedList() {
        Microphone.amplitude = 10;
        // Amplitude 10 is expected to sample as 20.
        RecordFacade.startDecibelRecording(3, 30, "first");
        shadowOf(Looper.getMainLooper()).idle();
        Microphone first = Microphone.last;
        // List length 3, sample interval 30 ms; a start over an unstopped one releases it.
        assertTrue(RecordFacade.startDecibelRecording(3, 30, ""));
        shadowOf(Looper.getMainLooper()).idle();
        // Starting again over an unstopped recording released the first recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
        assertEquals(Arrays.asList(20.0), RecordFacade.getRecordDecibelsList());

        Microphone.amplitude = 1000;
        // 90 ms at 30 ms intervals gives three samples of 60, which push the earlier 20 out of the
        // three-slot list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90));
        assertEquals(Arrays.asList(60.0, 60.0, 60.0), RecordFacade.getRecordDecibelsList());

        String path = App.get().getFilesDir().getPath() + "/audioCache.mp3";
        // Stopping returns JSON naming the cached audio file under filesDir.
        assertEquals("{\"audioFilePath\":\"" + path + "\"}", RecordFacade.stopDecibelRecording());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
    }

    @Test
    public void muteListeningTurnsOnAndOff() {
        // Only the on/off flag is checked; no recorder state is asserted.
        RecordFacade.startMuteListening();
        assertTrue(RecordFacade.isMuteListening());
        RecordFacade.stopMuteListening();
        assertFalse(RecordFacade.isMuteListening());
    }
}
