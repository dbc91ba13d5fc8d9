/*
 * Tests the Drive wrapper against a Drive stub whose root folder is files/drive on the device. The
 * activity is only created, so the wrapper counts as signed out until controller.start() runs.
 * Successful answers are posted to the main looper, so they arrive only when it is idled. Calls
 * made while signed out fail at once.
 */
package com.my.evolution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.drive.DriveId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleApiWrapperTest {

    /**
     * Only create() has run, so onStart has not run and calls answer "Not connected" until a test
     * starts the controller.
     */
    private final ActivityController<EvolutionMainActivity> controller = Robolectric.buildActivity(EvolutionMainActivity.class).create();
    private final GoogleApiWrapper drive = controller.get().getGoogleApiWrapper();

    /** Records what each call answers, in the order the answers come. */
    static class Answers implements QueryCallback, ResolveCallback, ReadCallback {
        final List<String> got = new ArrayList<String>();

        public void onSuccess(String[] fileNames) {
            got.add(Arrays.toString(fileNames));
        }

        public void onSuccess(String fileName) {
            got.add(fileName);
        }

        public void onSuccess(byte[] buf, int read) {
            // With a buffer of 4, reading "0123456789" records "0123 4": the first four bytes and
            // the count.
            got.add(new String(buf) + " " + read);
        }

        public void onError(Exception error) {
            got.add("error: " + error.getMessage());
        }
    }

    private void writeDriveFile(String title, String text) throws IOException {
        // The same folder the Drive stub uses as its root.
        File folder = new File(controller.get().getFilesDir(), "drive");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, title));
        out.write(text.getBytes());
        out.close();
    }

    @Test
    public void queriesReadsAndResolvesDriveFiles() throws IOException {
        writeDriveFile("save1.dat", "0123456789");
        writeDriveFile("old_save.dat", "ab");
        writeDriveFile("notes.txt", "x");
        controller.start();
        Answers answers = new Answers();

        // "save" matches both "old_save.dat" and "save1.dat", listed in name order; "notes.txt" is
        // left out.
        drive.query("save", answers);
        drive.read("save1.dat", 4, answers);
        drive.resolve(new DriveId("notes.txt"), answers);
        // Nothing has been answered yet, because results wait on the main looper.
        assertEquals(List.of(), answers.got);
        shadowOf(Looper.getMainLooper()).idle();

        // The read answer comes after the resolve answer, although it was asked for before it.
        assertEquals(List.of("[old_save.dat, save1.dat]", "notes.txt", "0123 4"), answers.got);
    }

    @Test
    public void missingFilesAndSignedOutCallsReportErrors() {
        Answers answers = new Answers();
        drive.query("save", answers);
        drive.read("save1.dat", 4, answers);
        drive.resolve(new DriveId("save1.dat"), answers);
        // While signed out, the errors arrive at once, without idling the looper.
        assertEquals(List.of("error: Not connected", "error: Not connected", "error: Not connected"), answers.got);

        controller.start();
        answers.got.clear();
        drive.read("missing.dat", 4, answers);
        shadowOf(Looper.getMainLooper()).idle();
        // A file missing from the folder is reported only after the looper runs.
        assertEquals(List.of("error: File not found"), answers.got);
    }
}
