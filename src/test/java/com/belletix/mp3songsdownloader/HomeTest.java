/*
 * Robolectric tests of the home page, checked against the catalog server that UiHelper.setUp
 * points the app at. HomeFragment keeps its rows in a static list, which setUp reaches by
 * reflection and empties before each test. The list is flat and alternates between a section title
 * and that section's content, so section type t has its title at row 2t-2 and its content at row
 * 2t-1. Each test launches MainActivity, waits for the asynchronous load to fill the list, then
 * reads or clicks rows that row() has laid out.
 */
package com.belletix.mp3songsdownloader;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belletix.host.CatalogServer;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.jamendo.JamendoModel;
import com.belletix.mp3songsdownloader.model.TitleModel;
import com.belletix.mp3songsdownloader.ui.activities.HomeGridActivity;
import com.belletix.mp3songsdownloader.ui.activities.HomeListActivity;
import com.belletix.mp3songsdownloader.ui.activities.HomeRecomActivity;
import com.belletix.mp3songsdownloader.ui.activities.MainActivity;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.belletix.mp3songsdownloader.util.AppUtils;
import com.belletix.mp3songsdownloader.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belletix.mp3songsdownloader.UiHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * This is the same list object that HomeFragment holds statically, so adding to it or clearing
     * it here changes what the fragment and findSectionItem see.
     */
    private List<Object> items;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // The field is static, so get(null) reads it without an instance; setAccessible lets the
        // test read it whatever its access level.
        Field field = HomeFragment.class.getDeclaredField("items");
        field.setAccessible(true);
        items = (List<Object>) field.get(null);
        // Clearing first makes each later waitFor(!items.isEmpty()) wait for this test's own load,
        // not for rows left by an earlier test.
        items.clear();
        UiHelper.setUp();
    }

    /**
     * Each call lays the list out again, 20000 pixels tall, so the row at the position has a view;
     * findViewByPosition gives null for a position that has no laid-out view.
     */
    private static View row(View home, int position) throws Exception {
        return filled(home.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsSectionsAndTilePlays() throws Exception {
        View home = page(launch(), 0).getView();
        // The catalog loads in the background; until items holds data, the list has no rows to
        // read.
        waitFor(() -> !items.isEmpty());
        assertEquals("Recommended", text(row(home, 0), R.id.home_item_title));
        // findSectionItem(1) returns the item after the type-1 title, which is the recommended
        // tracks; row 1 shows them, so its first tile must carry the first track's name.
        JamendoModel.Content first = ((ArrayList<JamendoModel.Content>) HomeFragment.findSectionItem(1)).get(0);
        assertEquals(first.name, text(row(home, 1), R.id.song_name_tv1));
        // Row 3 is the content of type 2, the genres, and the first genre tile reads Rock.
        assertEquals("Rock", text(row(home, 3), R.id.song_name_tv1));
        // Row 9 is the content of the last section, type 5.
        assertFalse(text(row(home, 9), R.id.song_name_tv2).isEmpty());

        // Clicking the first tile plays that same track object, and its data URL points at the
        // catalog server; playback only starts once the looper has run, hence the wait.
        row(home, 1).findViewById(R.id.list_item_linear1).performClick();
        assertSame(first, PlaybackUtil.getCurrentSong());
        assertTrue(first.data.startsWith(CatalogServer.baseUrl()));
        waitFor(PlaybackUtil::isPlaying);
    }

    @Test
    public void failureShowsTryAgainWhichReloads() throws Exception {
        // With the server stopped, the load fails and leaves both the empty view and the try-again
        // button visible.
        CatalogServer.stop();
        View home = page(launch(), 0).getView();
        View tryAgain = home.findViewById(R.id.try_loading);
        waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());

        // The server is restarted before the click, so the reload succeeds and both views are
        // hidden again.
        CatalogServer.start();
        tryAgain.performClick();
        waitFor(() -> !items.isEmpty());
        assertEquals(View.GONE, tryAgain.getVisibility());
        assertEquals(View.GONE, home.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void titlesAndCategoryTilesOpenTheirScreens() throws Exception {
        MainActivity main = launch();
        View home = page(main, 0).getView();
        waitFor(() -> !items.isEmpty());
        // screens[t-1] is the activity expected for the title of section type t. Titles sit at row
        // 2t-2; for example, t = 3 gives row 4, which opens HomeGridActivity.
        Class<?>[] screens = {HomeRecomActivity.class, HomeGridActivity.class, HomeGridActivity.class,
                HomeListActivity.class, HomeListActivity.class};
        for (int type = 1; type <= 5; type++) {
            row(home, 2 * type - 2).findViewById(R.id.title_relative).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), next.getComponent().getClassName());
            // The int extra "type" carries the section type; the default of 0 would show that it
            // was missing.
            assertEquals(type, next.getIntExtra("type", 0));
        }
        // Row 5 is the content of type 3, the moods; the test expects this tile to open the mood
        // at index 4.
        row(home, 5).findViewById(R.id.list_item_linear22).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        JamendoModel mood = ((ArrayList<JamendoModel>) HomeFragment.findSectionItem(3)).get(4);
        assertEquals(HomeListActivity.class.getName(), next.getComponent().getClassName());
        // Comparing the joined strings checks the title and tags extras in one assertion.
        assertEquals(mood.name + mood.tags, next.getStringExtra("title") + next.getStringExtra("tags"));
    }

    @Test
    public void gridShowsCategoriesAcrossRotationAndFabHides() {
        ArrayList<JamendoModel> moods = new ArrayList<>();
        for (String name : new String[]{"Happy", "Sad", "Epic", "Calm", "Dark", "Warm"}) {
            // Every mood gets type 3, the same type as the Moods title added below.
            moods.add(new JamendoModel(R.drawable.default_album_art, name, 3, name.toLowerCase()));
        }
        // HomeGridActivity reads its section from items, so the title and content go in before the
        // activity is built.
        items.addAll(Arrays.asList(new TitleModel("Moods", 3), moods));
        // Set before setup so the activity already sees it when it is created; the test then
        // expects the fab to show.
        AppUtils.recommendedPackage = "com.example.recommended";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeGridActivity.class)
                .putExtra("title", "Moods").putExtra("type", 3);
        ActivityController<HomeGridActivity> controller = Robolectric.buildActivity(HomeGridActivity.class, intent).setup();
        // Items is emptied before the recreate, so the six cells counted afterwards cannot come
        // from items.
        items.clear();
        controller.recreate();
        HomeGridActivity grid = controller.get();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Moods", grid.getSupportActionBar().getTitle());

        View fab = grid.findViewById(R.id.recom_fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Moves the main looper clock on by one second, so delayed work posted by the click has
        // run before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fab.getVisibility() != View.VISIBLE);
        // Besides hiding, the fab click turns the recommendation preference off.
        assertFalse(PreferenceUtil.getInstance(grid).showRecommendation());
    }

    @Test
    public void findSectionItemTakesFirstMatch() {
        // On the emptied list there is no type-2 title, so the result is null.
        assertNull(HomeFragment.findSectionItem(2));
        // Two titles share type 2; only the item after the first match is returned. Type 7 has no
        // title at all, so it gives null.
        items.addAll(Arrays.asList(new TitleModel("A", 2), "first", new TitleModel("B", 2), "second"));
        assertEquals("first", HomeFragment.findSectionItem(2));
        assertNull(HomeFragment.findSectionItem(7));
    }
}
