/*
 * Tests VideoDialog through real playVideo requests. They cover which URI is chosen for the clip,
 * timed subtitles, the end of scheduled work on completion, and pausing with the activity. The
 * expansion test writes a real zip into the OBB folder and reads it back through the content
 * resolver.
 */
package com.my.evolution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import global.utility.ZipFileContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoDialogTest {

    /**
     * setup() leaves the activity resumed, so controller.pause() and resume() later drive onPause
     * and onResume.
     */
    private final ActivityController<EvolutionMainActivity> controller = Robolectric.buildActivity(EvolutionMainActivity.class).setup();
    private final EvolutionMainActivity activity = controller.get();

    @Before
    public void runVideoTasksAtOnce() {
        // Any AsyncTask executes inline on the calling thread, so such a task started while
        // opening the video finishes before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ShadowVideoView playVideo(boolean useSingleApk) {
        // The subtitles are "first" from 0 to 2 seconds and "second" from 5 to 7 seconds.
        activity.getUnityRequestsStub().makeRequest("playVideo", 1, "{\"videoId\":\"intro\",\"useSingleApk\":" + useSingleApk
                + ",\"subtitles\":[{\"timeStart\":0,\"timeEnd\":2,\"text\":\"first\"},{\"timeStart\":5,\"timeEnd\":7,\"text\":\"second\"}]}");
        // Runs the dialog creation that invoke posted to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.mVideoDialog.mVideoView);
    }

    @Test
    public void bundledClipPlaysWithTimedSubtitles() {
        ShadowVideoView video = playVideo(true);
        // useSingleApk true plays the bundled raw resource; false uses a content URI into the
        // expansion file.
        assertEquals("android.resource://com.my.evolution/" + R.raw.intro, video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Tracing each time: 1 s falls in 0–2, so "first" is shown; 3 s falls between lines, so
        // nothing; 5 s falls in 5–7, so "second"; 8 s is past 7, so nothing.
        int[] seconds = {1, 3, 5, 8};
        String[] shown = {"first", "", "second", ""};
        for (int i = 0; i < seconds.length; ++i) {
            activity.mVideoDialog.mVideoView.seekTo(seconds[i] * 1000);
            // Advancing the clock 150 ms lets the dialog's scheduled subtitle update run after
            // each seek.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            assertEquals("second " + seconds[i], shown[i], activity.mVideoDialog.mSubtitleText.getText().toString());
        }

        video.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        // A next task time of zero means nothing is left queued, so completion stops the subtitle
        // updates.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void expansionFileClipIsServedFromTheObbZip() throws IOException {
        // Gives the shadow environment external storage, so getObbDir has a folder to write into.
        ShadowEnvironment.addExternalDir("sdcard");
        // Named with version code 1, matching the name the provider builds for this test build.
        File obb = new File(activity.getObbDir(), "main.1.com.my.evolution.obb");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        zip.putNextEntry(new ZipEntry("video/intro.mp4"));
        zip.write(new byte[] {1, 2, 3});
        zip.close();

        String uri = playVideo(false).getVideoURIString();
        assertEquals("content://" + ZipFileContentProvider.AUTHORITY + "/video/intro.mp4", uri);
        assertArrayEquals(new byte[] {1, 2, 3}, activity.getContentResolver().openInputStream(Uri.parse(uri)).readAllBytes());
        // An entry that is not in the zip surfaces as FileNotFoundException from the resolver.
        assertThrows(FileNotFoundException.class, () -> activity.getContentResolver()
                .openInputStream(Uri.parse("content://" + ZipFileContentProvider.AUTHORITY + "/video/outro.mp4")));
    }

    @Test
    public void pausingTheActivityPausesTheVideo() {
        ShadowVideoView video = playVideo(true);
        video.getOnPreparedListener().onPrepared(null);

        // Pausing the activity pauses playback, and resuming starts it again, through the dialog's
        // pause and resume calls.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
