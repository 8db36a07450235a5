/*
 * Checks three static helpers directly, without building any activity: resolving a media store
 * item to its file path, deleting a file with SavedFileAdpter.delete, and formatting an
 * epoch-millisecond string. Each test creates its own media item or file, and the date test
 * restores the default time zone afterwards.
 */
package com.obdelia.photovideostatussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obdelia.photovideostatussaver.adapter.SavedFileAdpter;
import com.obdelia.photovideostatussaver.utilities.ConstMethod;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

/** The public helpers: getPath, SavedFileAdpter.delete and convertDate. */
public class HelpersTest extends AppTestBase {

    @Test
    public void getPathGivesTheFileOfAMediaItem() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_1.jpg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Saver");
        Uri item = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The expected path is the public DCIM directory, then the "Saver" part of RELATIVE_PATH,
        // then the display name.
        File expected = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Saver/IMG_1.jpg");
        assertEquals(expected.getAbsolutePath(), ConstMethod.getPath(item, app));
        // Id 99 was never inserted, so there is no row for it and getPath returns null instead of
        // a path.
        assertNull(ConstMethod.getPath(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99), app));
    }

    @Test
    public void deleteRemovesTheFileThroughTheMediaStore() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_1.jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        assertTrue(SavedFileAdpter.delete(app, file));
        assertFalse(file.exists());
    }

    @Test
    public void convertDateFormatsEpochMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        // Forcing UTC makes the result the same on any machine. 90061000 ms is 1 day, 1 h, 1 min
        // and 1 s after the epoch, which gives 2 Jan 1970 01:01, shown in 12-hour form with AM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("02/01/1970 01:01 AM", ConstMethod.convertDate("90061000", "dd/MM/yyyy hh:mm a"));
        } finally {
            // Restoring the zone in finally keeps later tests off UTC even when the assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
