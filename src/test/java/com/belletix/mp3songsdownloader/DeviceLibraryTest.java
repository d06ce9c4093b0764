/*
 * Robolectric tests for the device-music screens. They cover the genre list and its detail screen
 * with shuffle, selection and Back handling, and the genre and artist tabs reloading when the
 * media store changes. They also cover the now-playing cover pager and its colour, and the artist
 * grid's size and images. launch, tab, filled, waitFor and idleUntil drive the UI until a
 * condition holds. Covers and artist images come from CatalogServer, so stopping it leaves the
 * default art in place.
 */
package com.belletix.mp3songsdownloader;

import android.content.Intent;
import android.graphics.drawable.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.belletix.host.CatalogServer;
import com.belletix.mp3songsdownloader.adapter.*;
import com.belletix.mp3songsdownloader.adapter.song.SongAdapter;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.model.*;
import com.belletix.mp3songsdownloader.ui.activities.*;
import com.belletix.mp3songsdownloader.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.URL;
import java.util.*;

import javax.imageio.ImageIO;

import static com.belletix.mp3songsdownloader.UiHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceLibraryTest {
    @Before
    public void setUp() throws Exception {
        UiHelper.setUp();
        // Nothing plays at the start (the queue outlives earlier tests).
        PlaybackUtil.getPlayingQueue().clear();
    }

    private static GenreDetailActivity open(Intent intent) {
        // setup() runs the whole start-up through resume, so the returned screen is live.
        return Robolectric.buildActivity(GenreDetailActivity.class, intent).setup().get();
    }

    private static GenreDetailActivity open(int id, String name) {
        // Builds the intent the way ActivityNavigator.goToGenre does, so a genre screen opens
        // without a click.
        return open(new Intent(RuntimeEnvironment.getApplication(), GenreDetailActivity.class).putExtra("extra_genre", new Genre(id, name, 0)));
    }

    private static String titles(List<Song> songs) {
        StringBuilder sb = new StringBuilder();
        // Each title is followed by ';', so three titles give "A;B;C;".
        for (Song song : songs) sb.append(song.title).append(';');
        return sb.toString();
    }

    @Test
    public void genresOpenTheirSongsWithShuffleSelectionAndBack() throws Exception {
        RecyclerView genres = tab(launch(), 5);
        GenreAdapter adapter = (GenreAdapter) genres.getAdapter();
        String sections = "";
        // Joins each of the first three genres' name with its section letter, which shows the
        // sorted order and the first-letter sections.
        for (int i = 0; i < 3; i++) sections += adapter.getGenres().get(i).name + adapter.getSectionName(i);
        assertEquals("JazzJPopPRockR", sections);
        // The leading space is trimmed and É is kept upper-case; the blank and null names add
        // nothing to the joined string.
        assertEquals("É", SortKeyFormatter.getSectionName(" électro") + SortKeyFormatter.getSectionName(" ") + SortKeyFormatter.getSectionName(null));
        // Clicking the second genre only records the intent; the detail screen is then built from
        // it by hand.
        genres.getChildAt(1).performClick();
        GenreDetailActivity detail = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Pop", detail.getSupportActionBar().getTitle());
        RecyclerView songs = filled(detail.findViewById(R.id.recycler_view));
        List<Song> shown = ((SongAdapter) songs.getAdapter()).getDataSet();
        assertEquals("Morning Light;Open Road;Paper Kites;", titles(shown));

        shadowOf(detail).clickMenuItem(R.id.action_shuffle_genre);
        // Shuffle queues exactly the genre's songs in some order, so only the size and membership
        // are checked.
        assertEquals(3, PlaybackUtil.getPlayingQueue().size());
        assertTrue(PlaybackUtil.getPlayingQueue().containsAll(shown));
        // Playback starts asynchronously, so the test waits for it.
        waitFor(PlaybackUtil::isPlaying);

        // A long click starts multi-select, which shows the selection bar.
        songs.getChildAt(0).performLongClick();
        View cab = detail.findViewById(R.id.cab_stub);
        assertEquals(View.VISIBLE, cab.getVisibility());
        // The first Back only closes the selection bar; the second finishes the screen.
        detail.onBackPressed();
        assertEquals(View.GONE, cab.getVisibility());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        GenreDetailActivity jazz = open(3, "Jazz");
        // Genre 3 loads no songs, so its empty view shows once loading ends.
        waitFor(() -> jazz.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        // The toolbar's up button finishes the screen too.
        shadowOf(jazz).clickMenuItem(android.R.id.home);
        assertTrue(jazz.isFinishing());
    }

    @Test
    public void libraryTabsReloadWhenTheDeviceMusicChanges() throws Exception {
        MainActivity main = launch();
        RecyclerView genres = tab(main, 5);
        RecyclerView artists = tab(main, 6);
        assertEquals(4, artists.getAdapter().getItemCount());
        // Duo Kestrel's only song, one of Pop's three
        main.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{"8"});
        // The delete notifies media store observers, and both tabs reload unprompted: one artist
        // fewer, and Pop, the second genre, drops from three songs to two.
        waitFor(() -> artists.getAdapter().getItemCount() == 3);
        waitFor(() -> ((GenreAdapter) genres.getAdapter()).getGenres().get(1).songCount == 2);
    }

    /** Four songs with one cover from the catalog server. */
    private static ArrayList<Song> songs() {
        ArrayList<Song> songs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The anonymous subclass overrides getSongimages so all four share one cover URL, read
            // from the server's base URL at call time.
            songs.add(new Song(i, "s" + i, "", "", "/music/" + i + ".mp3", 1000, i, 0, 0, 0) {
                @Override
                public String getSongimages() {
                    return CatalogServer.baseUrl() + "img/c.png";
                }
            });
        }
        return songs;
    }

    @Test
    public void panelShowsThePlayingCoverInItsColourAndStoreChangesReload() throws Exception {
        GenreDetailActivity detail = open(1, "Pop");
        ViewPager panel = detail.findViewById(R.id.player_album_cover_viewpager);
        // Hidden while nothing plays; setUp emptied the queue.
        assertEquals(View.GONE, panel.getVisibility());

        // Queues the four songs starting at index 1, which the pager then shows as its current
        // page.
        PlaybackUtil.playSongs(songs(), 1, false);
        // Waits for the cover to load and its colour to be set as a plain ColorDrawable
        // background.
        waitFor(() -> panel.getBackground() instanceof ColorDrawable);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, panel.getCurrentItem());
        assertEquals(4, panel.getAdapter().getCount());
        // The cover's colour, up to the palette's rounding.
        int colour = ((ColorDrawable) panel.getBackground()).getColor();
        int cover = ImageIO.read(new URL(CatalogServer.baseUrl() + "img/c.png")).getRGB(0, 0);
        // Compares blue, green and red (shifts 0, 8, 16) with the cover's top-left pixel within 8,
        // as palette extraction rounds; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(cover >> shift & 0xff, colour >> shift & 0xff, 8);
        }

        RecyclerView songs = filled(detail.findViewById(R.id.recycler_view));
        // Removing media store row 1 leaves the open Pop list with the other two titles once it
        // reloads by itself.
        detail.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{"1"});
        waitFor(() -> titles(((SongAdapter) songs.getAdapter()).getDataSet()).equals("Open Road;Paper Kites;"));
    }

    @Test
    public void pendingCoverCallbackComesOnceWithItsPage() throws Exception {
        // Genre 3 opens to an empty list, giving a host screen with nothing playing.
        GenreDetailActivity host = open(3, "Jazz");
        ViewPager pager = host.findViewById(R.id.player_album_cover_viewpager);
        AlbumCoverPagerAdapter adapter = new AlbumCoverPagerAdapter(host.getSupportFragmentManager(), songs());
        ArrayList<Integer> calls = new ArrayList<>();
        // The callback is registered for position 3, which has no page yet, so it stays pending
        // until that page's cover is ready.
        adapter.setCoverCallback((color, position) -> calls.add(position), 3);
        // The pager stays hidden until something plays, so it is shown by hand.
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(adapter);
        waitFor(() -> adapter.getFragment(0) != null);
        // Page 3 is not created while page 0 is current, so the callback is still pending.
        assertNull(adapter.getFragment(3));
        pager.setCurrentItem(3, false);
        waitFor(() -> calls.size() > 0);
        // Leaving page 3 and coming back must not fire the callback a second time.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(3, false);
        // With a condition that is never true, idleUntil runs for its whole wait, giving any late
        // second call time to arrive.
        idleUntil(() -> false);
        assertEquals("[3]", calls.toString());
    }

    private static boolean hasImages(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The default art is a BitmapDrawable, Glide's image is not.
            if (((ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable) return false;
        }
        return true;
    }

    private static int span(RecyclerView list) {
        return ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
    }

    @Test
    public void artistsShowLastFmImagesInTheSetGridSize() throws Exception {
        RecyclerView list = tab(launch(), 6);
        // The portrait span is PreferenceUtil's default of 2.
        assertEquals(2, span(list));
        assertEquals("Ana Vale", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
        // The artist images are served by CatalogServer, which is running here.
        waitFor(() -> hasImages(list));

        // With the server stopped, image requests fail; commit() stores the new sizes at once,
        // before the next launch reads them.
        CatalogServer.stop();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(PreferenceUtil.ARTIST_GRID_SIZE, 1).putInt(PreferenceUtil.ARTIST_GRID_SIZE_LAND, 4).commit();
        RecyclerView down = tab(launch(), 6);
        assertEquals(1, span(down));
        // A single column uses a row layout with a second text line, which the four-column grid's
        // cells lack.
        assertNotNull(down.getChildAt(0).findViewById(R.id.text));
        assertEquals(4, down.getChildCount());
        // idleUntil times out and returns false, as the default art stays.
        assertFalse(idleUntil(() -> hasImages(down)));

        // Landscape qualifiers make the landscape size apply; the stored preferences still hold.
        RuntimeEnvironment.setQualifiers("land");
        RecyclerView land = tab(launch(), 6);
        assertEquals(4, span(land));
        assertNull(land.getChildAt(0).findViewById(R.id.text));
    }
}
