/*
 * Tests DownloadSong through a parcel round trip and through SongProvider's storage, and tests how
 * Album derives its values from its songs. fields() joins every field both paths should keep, so
 * one assertEquals compares a whole song.
 */
package com.belletix.mp3songsdownloader.model;

import android.content.Context;
import android.os.Parcel;

import com.belletix.mp3songsdownloader.provider.SongProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static String fields(DownloadSong s) {
        // downloadUrl is not part of this string, because storage does not keep it; it is checked
        // separately.
        return s.id + s.title + s.albumName + s.artistName + s.data + s.duration + s.image + s.isNewDowload;
    }

    @Test
    public void downloadSongSurvivesParcelAndDatabase() {
        DownloadSong song = new DownloadSong("Tide", "Shore", "Mara", "/sdcard/Music/tide.mp3", 1234, "http://x/tide.png", 7, true);
        // Set after construction; the parcel keeps it, while the database leaves it null.
        song.downloadUrl = "http://x/tide.mp3";
        Parcel parcel = Parcel.obtain();
        song.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DownloadSong copy = DownloadSong.CREATOR.createFromParcel(parcel);
        assertEquals(fields(song), fields(copy));
        assertEquals(song.downloadUrl, copy.downloadUrl);

        Context context = RuntimeEnvironment.getApplication();
        DownloadSong older = new DownloadSong("Old", "A", "B", "/sdcard/Music/old.mp3", 5, null, 3, false);
        SongProvider.saveDownloadSong(context, older);
        SongProvider.saveDownloadSong(context, song);
        // Saving the same song twice still leaves one row for it, so two songs are saved in total.
        SongProvider.saveDownloadSong(context, song);
        ArrayList<Song> saved = SongProvider.getDownloadedSongs(context);
        assertEquals(2, saved.size());
        // The song saved last comes first in the result.
        assertEquals(fields(song), fields((DownloadSong) saved.get(0)));
        assertEquals(fields(older), fields((DownloadSong) saved.get(1)));
        assertNull(((DownloadSong) saved.get(0)).downloadUrl);

        // Deleting by data path removes only that song, leaving Old.
        SongProvider.deleteDownloadSong(context, song.data);
        assertEquals("Old", SongProvider.getDownloadedSongs(context).get(0).title);
        assertEquals(1, SongProvider.getDownloadedSongs(context).size());
    }

    @Test
    public void albumReadsFirstSong() {
        Album album = new Album(new ArrayList<>(Arrays.asList(
                new Song(1, "One", "First", "Ana", "/a.mp3", 10, 5, 6, 2001, 99),
                new Song(2, "Two", "Second", "Ben", "/b.mp3", 20, 8, 9, 2002, 100))));
        // Every value except the count comes from the first song: title First, artist Ana, id 5,
        // artist id 6, year 2001, date modified 99. The count is the number of songs, here 2.
        assertEquals("First Ana 5 6 2001 99 2", album.getTitle() + " " + album.getArtistName() + " " + album.getId()
                + " " + album.getArtistId() + " " + album.getYear() + " " + album.getDateModified() + " " + album.getSongCount());
        Album empty = new Album();
        // With no songs, the numeric getters give -1 and the count is 0.
        assertEquals(" -1 -1 -1 -1 0", empty.getTitle() + empty.getArtistName() + " " + empty.getId()
                + " " + empty.getArtistId() + " " + empty.getYear() + " " + empty.getDateModified() + " " + empty.getSongCount());
    }
}
