/*
 * Tests the utility classes: sample size and scaling in BitmapUtils; MIME matching, listing and
 * filtering in FileUtils, run on a temporary folder; and the log line that each AnalyticsEvents
 * call writes under the tag AppEvents.
 */
package com.belletix.mp3songsdownloader.util;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bitmapSampleSizeAndScaling() {
        // A 4000x3000 image for a target of 500 samples at 4, while a 400x300 image, already below
        // the target, samples at 1.
        assertEquals(4, BitmapUtils.calculateInSampleSize(4000, 3000, 500));
        assertEquals(1, BitmapUtils.calculateInSampleSize(400, 300, 500));
        // Scaling 300x600 with a target of 150 gives 150x300, which keeps the aspect ratio.
        Bitmap scaled = BitmapUtils.scaleBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 150);
        assertEquals("150x300", scaled.getWidth() + "x" + scaled.getHeight());
        // A bitmap that is already at the target size comes back as the same object.
        assertSame(scaled, BitmapUtils.scaleBitmap(scaled, 150));
    }

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());
        // Sorting removes the file system's listing order from the comparison.
        Collections.sort(names);
        return names;
    }

    @Test
    public void fileMimeMatchingListingAndFiltering() throws Exception {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        File mp3 = folder.newFile("a.mp3");
        folder.newFile("b.txt");
        folder.newFolder("sub");
        folder.newFile("sub/c.MP3");
        assertTrue(FileUtils.matchesMimeType(mp3, "audio/mpeg", map));
        assertTrue(FileUtils.matchesMimeType(mp3, "audio/*", map));
        assertTrue(FileUtils.matchesMimeType(folder.newFile("x.zzz"), "*/*", map));
        assertFalse(FileUtils.matchesMimeType(mp3, "text/*", map));
        assertFalse(FileUtils.matchesMimeType(new File(folder.getRoot(), "x.zzz"), "audio/*", map));

        File root = folder.getRoot();
        // The flat listing includes the directory sub, while the recursive one returns only files,
        // including c.MP3 with its upper-case extension.
        assertEquals(Arrays.asList("a.mp3", "b.txt", "sub", "x.zzz"), names(FileUtils.listFiles(root, null)));
        assertEquals(Arrays.asList("a.mp3", "b.txt", "c.MP3", "x.zzz"), names(FileUtils.listFilesRecursive(root, null)));
        // The filter lets directories through, so recursion still descends into sub, yet only
        // audio files end up in the result.
        FileFilter audio = file -> file.isDirectory() || FileUtils.matchesMimeType(file, "audio/*", map);
        assertEquals(Arrays.asList("a.mp3", "c.MP3"), names(FileUtils.listFilesRecursive(root, audio)));
        assertEquals(Arrays.asList("a.mp3", "c.MP3"),
                names(FileUtils.filterFiles(Arrays.asList(mp3, new File(root, "b.txt"), new File(root, "sub")), audio)));
    }

    @Test
    public void analyticsEventsReachTheLogger() {
        AnalyticsEvents.logEvent("download_page");
        AnalyticsEvents.logDownload("Tide");
        // The argument does not show up in the logged message.
        AnalyticsEvents.logFacebookReferrer("ignored");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEvents");
        // One log entry per call, in call order; logDownload writes the title as title=Tide after
        // Mp3Download.
        assertEquals(3, logs.size());
        assertTrue(logs.get(0).msg.endsWith(": download_page"));
        assertTrue(logs.get(1).msg.endsWith(": Mp3Download title=Tide"));
        assertTrue(logs.get(2).msg.endsWith(": ReferrerReceiver_facebook"));
    }
}
