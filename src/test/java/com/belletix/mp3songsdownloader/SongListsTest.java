/*
 * Tests the library tabs of MainActivity against the catalog server and the media store installed
 * by UiHelper.setUp, along with the queue rules of PlaybackUtil. Tabs are reached through
 * UiHelper.tab, which shows the page and lays out all of its rows. Song lists are read from the
 * SongAdapter data set, and playback is checked through PlaybackUtil's static current song and
 * playing queue.
 */
package com.belletix.mp3songsdownloader;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belletix.mp3songsdownloader.adapter.song.SongAdapter;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.ui.activities.HomeListActivity;
import com.belletix.mp3songsdownloader.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.belletix.mp3songsdownloader.UiHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongListsTest {

    @Before
    public void setUp() throws Exception {
        UiHelper.setUp();
    }

    /**
     * Joins the first count titles, each followed by ';'; a count larger than the list makes
     * subList throw.
     */
    private static String titles(List<Song> songs, int count) {
        StringBuilder sb = new StringBuilder();
        for (Song song : songs.subList(0, count)) sb.append(song.title).append(';');
        return sb.toString();
    }

    /**
     * Assumes the list uses a SongAdapter; any other adapter fails the cast.
     */
    private static List<Song> data(RecyclerView list) {
        return ((SongAdapter) list.getAdapter()).getDataSet();
    }

    @Test
    public void tabsShowTheCatalogAndPlaylists() throws Exception {
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.pager);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.append(pager.getAdapter().getPageTitle(i)).append(';');
        // This order fixes the positions passed to tab() below: 1 is new songs, 2 hot and 3 top.
        assertEquals("HOME;NEW SONGS;HOT SONGS;TOP SONGS;PLAYLISTS;GENRES;ARTISTS;DOWNLOADED;", tabs.toString());
        // catalog.json: the newest album's tracks, then week and all-time popularity.
        assertEquals("Corner Store;Night Shift;Paper Lanterns;", titles(data(tab(main, 1)), 3));
        // The hot tab follows week popularity.
        assertEquals("Corner Store;Paper Lanterns;Breakwater;", titles(data(tab(main, 2)), 3));
        RecyclerView top = tab(main, 3);
        assertEquals("Breakwater;Blue Hour;Driftwood Kings;", titles(data(top), 3));
        // The top tab holds all 14 catalog tracks. Clicking one plays it and queues the whole
        // list, so the queue also has 14 songs.
        assertEquals(14, data(top).size());
        // filled has laid out every row, so child 1 is the row at position 1, Blue Hour.
        top.getChildAt(1).performClick();
        assertEquals("Blue Hour", PlaybackUtil.getCurrentSong().title);
        assertEquals(14, PlaybackUtil.getPlayingQueue().size());

        RecyclerView playlists = tab(main, 4);
        // There are two playlists; clicking the second queues its songs.
        assertEquals(2, playlists.getAdapter().getItemCount());
        playlists.getChildAt(1).performClick();
        assertEquals("Open Road;Hollow Pine;", titles(PlaybackUtil.getPlayingQueue(), 2));
    }

    @Test
    public void longPressSelectsAndBackEndsTheSelection() throws Exception {
        MainActivity main = launch();
        RecyclerView hot = tab(main, 2);
        // The long press starts a selection. While the selection is open, a click adds the row to
        // it instead of playing it.
        hot.getChildAt(2).performLongClick();
        hot.getChildAt(0).performClick();
        Toolbar cab = main.findViewById(R.id.cab_stub);
        assertEquals(View.VISIBLE, cab.getVisibility());
        cab.getMenu().performIdentifierAction(R.id.action_play, 0);
        // The queue lists the long-pressed song first and then the clicked one, which is the order
        // of selection, not the list order of Corner Store, Paper Lanterns, Breakwater.
        assertEquals("Breakwater;Corner Store;", titles(PlaybackUtil.getPlayingQueue(), 2));
        // Running a menu action ends the selection and hides the bar.
        assertEquals(View.GONE, cab.getVisibility());

        // The list is laid out again before the second long press, so its children are bound.
        filled(hot).getChildAt(1).performLongClick();
        assertEquals(View.VISIBLE, cab.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, cab.getVisibility());
        // With a selection open, back only closes the selection; contrast
        // backAsksForARatingBeforeLeaving, where back finishes the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void categoryListShowsItsTags() throws Exception {
        // A plain activity serves only to capture the intent that HomeListActivity.start builds.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HomeListActivity.start(from, 2, "Rock", "rock");
        Intent intent = shadowOf(from).getNextStartedActivity();
        HomeListActivity list = Robolectric.buildActivity(HomeListActivity.class, intent).setup().get();
        assertEquals("Rock", list.getSupportActionBar().getTitle());
        RecyclerView songs = filled(list.findViewById(R.id.recycler_view));
        // The tag rock matches three catalog tracks.
        assertEquals("Breakwater;Driftwood Kings;Salt Lines;", titles(data(songs), 3));
        assertEquals(3, data(songs).size());
    }

    @Test
    public void queueKeepsOrderShufflesAllAndIgnoresBadPositions() {
        ArrayList<Song> songs = new ArrayList<>();
        // Six local songs at /music/0.mp3 to /music/5.mp3, each 1000 ms long, which matches the
        // media info set in UiHelper.setUp.
        for (int i = 0; i < 6; i++) songs.add(new Song(i, "s" + i, "", "", "/music/" + i + ".mp3", 1000, 0, 0, 0, 0));
        PlaybackUtil.playSongs(songs, 2, false);
        assertEquals(songs, PlaybackUtil.getPlayingQueue());
        assertSame(songs.get(2), PlaybackUtil.getCurrentSong());
        // Position 2 is out of range for a two-song list, and -1 is out of range for any list; the
        // assertions below expect both calls to leave the queue and the current song as they were.
        PlaybackUtil.playSongs(new ArrayList<>(songs.subList(0, 2)), 2, false);
        PlaybackUtil.playSongs(songs, -1, false);
        assertEquals(6, PlaybackUtil.getPlayingQueue().size());
        assertSame(songs.get(2), PlaybackUtil.getCurrentSong());

        // Shuffling keeps the same six songs, and playback starts from the first song of the
        // shuffled queue.
        PlaybackUtil.openAndShuffleQueue(songs, false);
        ArrayList<Song> queue = PlaybackUtil.getPlayingQueue();
        assertEquals(6, queue.size());
        assertTrue(queue.containsAll(songs));
        assertSame(queue.get(0), PlaybackUtil.getCurrentSong());
        // The caller's list keeps its order.
        assertEquals("s0;s1;s2;s3;s4;s5;", titles(songs, 6));
    }
}
