/*
 * Robolectric tests of the Downloaded tab. They follow a song downloaded from a list menu through
 * to being played and deleted. They also check that the ad row appears only from three saved
 * downloads, and what happens with ads off, with a native ad ready, and with a failed download.
 * Rows are saved through SongProvider, and Handlers.runCallbacks makes an open list reload after
 * later saves.
 */
package com.belletix.mp3songsdownloader;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.a.AdManager;
import com.belletix.host.CatalogServer;
import com.belletix.mp3songsdownloader.adapter.HeaderAdapterWrapper;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.helper.menu.SongMenu;
import com.belletix.mp3songsdownloader.jamendo.JamendoModel;
import com.belletix.mp3songsdownloader.model.DownloadSong;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.provider.SongProvider;
import com.belletix.mp3songsdownloader.ui.activities.HomeListActivity;
import com.belletix.mp3songsdownloader.ui.activities.MainActivity;
import com.belletix.mp3songsdownloader.ui.fragments.download.DownloadedFragment;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.belletix.mp3songsdownloader.util.Handlers;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import static com.belletix.mp3songsdownloader.UiHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Tears MainActivity down so no live screen carries into the next test; tests that never
        // call startApp leave main null.
        if (main != null) main.pause().stop().destroy();
    }

    private void startApp() throws Exception {
        // Tests save their rows before this call and still see them, so rows written earlier
        // survive setUp.
        UiHelper.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Shows the app's Downloaded tab, the last one. */
    private DownloadedFragment openDownloaded() {
        return page(main.get(), 7);
    }

    private static void saveRows(int count) {
        for (int i = 0; i < count; i++) {
            // Saving an index again adds no row: after saving 2 and then 3 the list holds three
            // songs, and after 4 it holds four.
            SongProvider.saveDownloadSong(RuntimeEnvironment.getApplication(),
                    new DownloadSong("Song " + i, "Album", "Artist", "/music/" + i + ".mp3", 1000, null, i, true));
        }
    }

    private static void clickMenuItem(View menuButton, int itemId) {
        // Opens the row's popup, then invokes its item listener directly with the wanted item, as
        // the shadow popup is not clicked through.
        menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void downloadFromSongListThenListPlayAndDelete() throws Exception {
        startApp();
        DownloadedFragment downloaded = openDownloaded();
        TextView empty = downloaded.getView().findViewById(android.R.id.empty);
        // An empty store shows the empty view with the standard empty text.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(downloaded.getString(R.string.empty), empty.getText().toString());

        // A song list's first row: its menu's Download
        HomeListActivity.start(main.get(), 2, "Jazz", "jazz");
        // start only records the intent; the list screen is built from it by hand.
        Activity songList = Robolectric.buildActivity(HomeListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = songList.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        clickMenuItem(list.getChildAt(0).findViewById(R.id.menu), R.id.action_download);

        RecyclerView rows = downloaded.getRecyclerView();
        // The Downloaded tab, still alive in MainActivity, refreshes by itself once the download
        // finishes.
        waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Blue Hour", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Milo Strand", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
        Song saved = SongProvider.getDownloadedSongs(songList).get(0);
        // The saved cover URL points at CatalogServer's images.
        assertTrue(saved.getSongimages().startsWith(CatalogServer.baseUrl() + "img/"));
        File file = new File(saved.data);
        // The download wrote the full audio body to the path stored in the row.
        assertEquals(417 * 4, file.length());
        // A Glide drawable replacing the default art shows the cover loaded.
        waitFor(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof GlideBitmapDrawable);

        row.performClick();
        waitFor(PlaybackUtil::isPlaying);
        // Playback uses the downloaded file's path.
        assertEquals(saved.data, PlaybackUtil.getCurrentSong().data);

        clickMenuItem(row.findViewById(R.id.menu), R.id.action_delete);
        // Delete removes the row, the file and the provider entry, and the empty view comes back.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(file.exists());
        assertTrue(SongProvider.getDownloadedSongs(songList).isEmpty());
    }

    @Test
    public void bannerRowOnlyFromThreeDownloads() throws Exception {
        // The native ad fails, so only the banner can fill the ad row.
        NativeAd.failNext = true;
        saveRows(2);
        startApp();
        DownloadedFragment downloaded = openDownloaded();
        HeaderAdapterWrapper adapter = (HeaderAdapterWrapper) downloaded.getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        // Allows any delayed ad insertion a second to arrive; with two rows none does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(adapter.hasHeaders());

        saveRows(3);
        // The open fragment reloads only when the callbacks run, as they would after a download.
        Handlers.runCallbacks();
        RecyclerView rows = downloaded.getRecyclerView();
        waitFor(() -> rows.getChildCount() == 4);
        // The banner at position 1, the songs (newest first) around it
        assertEquals(22, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        // Newest first: Song 2, then the banner, then Song 1 at position 2, one header past song
        // index 1.
        assertEquals(1, adapter.countHeadersBefore(2));
        assertTrue(rows.getChildAt(1) instanceof AdView);
        assertEquals("Song 1", ((TextView) rows.getChildAt(2).findViewById(R.id.title)).getText().toString());

        // A native ad is ready now, yet the next reload keeps one ad row
        waitFor(() -> AdManager.getInstance().getNativeProvider().getNativeAd() != null);
        saveRows(4);
        Handlers.runCallbacks();
        // Four songs plus the single ad row, which stays the banner type instead of becoming
        // native.
        waitFor(() -> adapter.getItemCount() == 5);
        assertEquals(22, adapter.getItemViewType(1));
        assertEquals(1, adapter.countHeadersBefore(5));
    }

    @Test
    public void noBannerRowWithTheAdsOff() throws Exception {
        NativeAd.failNext = true;
        saveRows(3);
        final AdManager.AdConfig appConfig = AdManager.getConfig();
        // Installed before startApp, so the app reads the disabled config from the start.
        AdManager.init((AdManager.AdConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdManager.AdConfig.class},
                (proxy, method, args) -> method.getName().equals("isEnabled") ? false : method.invoke(appConfig, args)));
        startApp();
        HeaderAdapterWrapper adapter = (HeaderAdapterWrapper) openDownloaded().getAdapter();
        waitFor(() -> adapter.getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three rows would normally bring the ad row; with ads off no header is added.
        assertFalse(adapter.hasHeaders());
    }

    @Test
    public void nativeAdRowWhenReady() throws Exception {
        saveRows(3);
        startApp();
        // Waits for the native ad before the tab opens, so the first load can use it.
        waitFor(() -> AdManager.getInstance().getNativeProvider().getNativeAd() != null);
        RecyclerView rows = openDownloaded().getRecyclerView();
        waitFor(() -> rows.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three songs and one native ad row: the native ad takes the banner's place rather than
        // adding to it.
        assertEquals(4, rows.getAdapter().getItemCount());
        // call_btn_tv belongs to the native ad layout, so this shows row 1 is the native ad.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.call_btn_tv).getVisibility());
    }

    @Test
    public void failedDownloadSavesNoRow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CatalogServer.start();
        // Starting then stopping the server leaves a base URL that no longer answers, so the
        // download request fails.
        CatalogServer.stop();
        SongMenu.download(app, new JamendoModel.Content(1001, "Paper Lanterns", "Glass Season", "Iris Calder",
                CatalogServer.baseUrl() + "audio/1001.mp3", 204, 2025, null));
        // The failure is reported by a toast naming the title.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.download_failed, "Paper Lanterns")));
        assertTrue(SongProvider.getDownloadedSongs(app).isEmpty());
        // No partial file is left in the app's Music folder.
        assertEquals(0, app.getExternalFilesDir("Music").list().length);
    }
}
