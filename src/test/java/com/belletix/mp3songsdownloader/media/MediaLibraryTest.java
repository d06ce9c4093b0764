/*
 * Tests how song, genre and artist data are read from the media store that MediaStoreStandIn
 * installs. FileUtils.querySongs maps files to songs. SongCursor wraps a MediaQuery cursor and,
 * given an order of paths, exposes only those rows in that order. GenreRepository and
 * ArtistRepository add song counts to what they list.
 */
package com.belletix.mp3songsdownloader.media;

import android.content.Context;
import android.provider.MediaStore;

import com.belletix.host.MediaStoreStandIn;
import com.belletix.mp3songsdownloader.model.Artist;
import com.belletix.mp3songsdownloader.model.Genre;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.repository.ArtistRepository;
import com.belletix.mp3songsdownloader.repository.GenreRepository;
import com.belletix.mp3songsdownloader.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    private Context context;

    @Before
    public void setUp() {
        MediaStoreStandIn.install();
        context = RuntimeEnvironment.getApplication();
    }

    private static String titles(ArrayList<Song> songs) {
        StringBuilder sb = new StringBuilder();
        for (Song song : songs) sb.append(song.title).append(';');
        return sb.toString();
    }

    @Test
    public void querySongsKeepsTheGivenPathOrder() {
        ArrayList<Song> songs = FileUtils.querySongs(context, Arrays.asList(new File("/sdcard/Music/paper_kites.mp3"),
                new File("/sdcard/Music/missing.mp3"), new File("/sdcard/Ringtones/bell_ring.mp3"),
                new File("/sdcard/Music/city_rain.mp3")));
        // Only Paper Kites and City Rain come back, in the order the files were passed; the
        // missing file and the ringtone path give no song.
        assertEquals("Paper Kites;City Rain;", titles(songs));
        // Index 1 is City Rain, read with its artist and a duration of 240000.
        assertEquals("Ben Ortega 240000", songs.get(1).artistName + " " + songs.get(1).duration);
    }

    @Test
    public void songCursorOrdersAndMoves() {
        String data = MediaStore.Audio.Media.DATA;
        // With no path order, all eight songs are read, and the expected string lists them by
        // title.
        assertEquals("Blue Harbor;City Rain;Dust and Gold;Hollow Pine;Morning Light;Neon Nights;Open Road;Paper Kites;",
                titles(MediaQuery.getSongs(new SongCursor(MediaQuery.query(context, null, null), null, data))));
        // Open Road appears twice in the order, yet the cursor counts 2 rows, so a repeated path
        // yields one row.
        String[] order = {"/sdcard/Music/open_road.mp3", "/sdcard/Music/hollow_pine.mp3", "/sdcard/Music/open_road.mp3"};
        SongCursor cursor = new SongCursor(MediaQuery.query(context, null, null), order, data);
        assertEquals(2, cursor.getCount());
        assertTrue(cursor.isBeforeFirst() && cursor.moveToNext() && cursor.isFirst());
        // move(1) is relative to the current row, and column 1 holds the title.
        assertTrue(cursor.move(1) && cursor.isLast() && cursor.getString(1).equals("Hollow Pine"));
        assertTrue(!cursor.moveToNext() && cursor.isAfterLast());
        // getSongs returns both songs even though the cursor sits after the last row, so the
        // result does not depend on where the caller left it.
        assertEquals("Open Road;Hollow Pine;", titles(MediaQuery.getSongs(cursor)));
        // A null cursor gives an empty list rather than an exception.
        assertEquals(0, MediaQuery.getSongs(null).size());
    }

    @Test
    public void genresWithCountsAndMembers() {
        StringBuilder sb = new StringBuilder();
        for (Genre genre : GenreRepository.getAllGenres(context)) sb.append(genre.name).append(genre.songCount).append(';');
        // Genres come with their song counts, and a genre with no songs (Jazz, 0) is still listed.
        assertEquals("Jazz0;Pop3;Rock5;", sb.toString());
        assertEquals("Morning Light;Open Road;Paper Kites;", titles(GenreRepository.getSongs(context, 1)));
        // Genre id 3 has no songs.
        assertEquals(0, GenreRepository.getSongs(context, 3).size());
    }

    @Test
    public void artistsWithSongCounts() {
        StringBuilder sb = new StringBuilder();
        for (Artist artist : ArtistRepository.getAllArtists(context)) sb.append(artist.name).append(artist.songCount).append(';');
        // Artists are listed by name, each with its number of songs.
        assertEquals("Ana Vale2;Ben Ortega3;Cora Lind2;Duo Kestrel1;", sb.toString());
    }
}
