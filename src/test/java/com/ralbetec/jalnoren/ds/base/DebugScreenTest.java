/*
 * Drives DebugActivity under Robolectric by tapping its buttons by title and reading the latest
 * toast. It covers the record-permission check and request, recording, the decibel list and the
 * upload on playback. A local upload server is started once, on the port of the upload_url
 * resource, and writes what it receives into a temp folder. uploaded() polls that folder because
 * an upload may finish after the call that started it returns. The last test checks that a missing
 * file is never sent and that a file uploaded with true is then removed from the files folder.
 */
package com.ralbetec.jalnoren.ds.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Button;

import com.jalnoren.app.App;
import com.jalnoren.plugin.recordnew.manager.RecordingManager;
import com.jalnoren.utils.UploadManager;
import com.ralbetec.jalnoren.goodbaby.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Job 9, the debug screen opened as a user opens it, and job 11, the upload reaching the
 * stand-in server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {
    /**
     * Static and set only on the first run of openScreen, so one server and one folder serve every
     * test in the JVM.
     */
    private static File serverDir;
    private DebugActivity screen;

    @Before
    public void openScreen() throws Exception {
        if (serverDir == null) {
            serverDir = Files.createTempDirectory("uploads").toFile();
            // The port comes from the same URL resource the app uploads to, so requests reach this
            // server.
            int port = new URL(App.getContext().getString(R.string.upload_url)).getPort();
            // Called by name through reflection because UploadServer sits in the unnamed package,
            // which a named package cannot import; main returns once the server has started.
            Class.forName("UploadServer").getMethod("main", String[].class)
                    .invoke(null, (Object) new String[]{String.valueOf(port), serverDir.getPath()});
        }
        screen = Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    /**
     * Takes the first view whose text matches the title and assumes it is a Button; an unmatched
     * title throws IndexOutOfBoundsException.
     */
    private void tap(String title) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and returns the file whether or not it arrived,
     * so a later read or assertion reports a missing upload.
     */
    private File uploaded(String name) throws InterruptedException {
        File file = new File(serverDir, name);
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        return file;
    }

    @Test
    public void itemsCheckAndRequestPermission() {
        tap("判断录音权限");
        // No permission has been granted yet in this test, so the check must report that it is
        // absent.
        assertEquals("无录音权限", ShadowToast.getTextOfLatestToast());
        tap("申请录音权限");
        // Robolectric records the request on the shadow activity instead of showing a dialog, so
        // the requested permissions can be read back.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        shadowOf(App.get()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap("判断录音权限");
        assertEquals("有录音权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemsRecordListAndUpload() throws Exception {
        tap("开始录音");
        tap("停止录音");
        // The recording manager is expected to keep its file as testAudio.mp3 in the app's files
        // folder.
        String path = App.get().getFilesDir().getPath() + "/testAudio.mp3";
        assertEquals(path, RecordingManager.INSTANCE.getFilePath());

        // Adding the amplitude directly makes the list hold exactly one known value for the toast
        // to show.
        RecordingManager.INSTANCE.addAmplitude(60.0);
        tap("获取分贝列表");
        assertEquals("分贝列表:[60.0]", ShadowToast.getTextOfLatestToast());

        byte[] recording = {1, 2, 3, 0, 4};
        // Known bytes overwrite the recording, so the uploaded copy can be compared with them byte
        // for byte.
        Files.write(new File(path).toPath(), recording);
        tap("播放录音");
        assertEquals(path, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(recording, Files.readAllBytes(uploaded("testAudio.mp3").toPath()));
    }

    @Test
    public void missingFileSendsNothing() throws Exception {
        UploadManager.getInstance().upload(App.get().getFilesDir() + "/missing.mp3", false);
        File marker = new File(App.get().getFilesDir(), "marker.mp3");
        Files.write(marker.toPath(), new byte[]{7});
        UploadManager.getInstance().upload(marker.getPath(), true);

        // Waiting for the later marker upload gives the earlier call for missing.mp3 time to act
        // before the folder is checked.
        uploaded("marker.mp3");
        assertFalse(new File(serverDir, "missing.mp3").exists());
        // The marker was uploaded with true, and the test expects it to be deleted locally, polled
        // for the same 5 s.
        for (int i = 0; i < 100 && marker.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(marker.exists());
    }
}
