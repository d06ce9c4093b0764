/*
 * Shared set-up and synchronisation for the UI tests. setUp has to run before launch, so that the
 * app is built against the catalog server and media store. Tests then switch pages with page or
 * tab, and wait for background loads with idleUntil and waitFor, which alternate real sleeps with
 * steps of the main looper. filled lays a list out tall enough that rows can be read by position.
 */
package com.belletix.mp3songsdownloader;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belletix.host.CatalogServer;
import com.belletix.host.MediaStoreStandIn;
import com.belletix.mp3songsdownloader.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The UI tests' shared set-up and waits. */
class UiHelper {
    /** Points the app at the stand-ins (catalog server, media store, 1 s media); not a first launch. */
    static void setUp() throws IOException {
        // LauncherTest sets this back to true after calling setUp when it wants the first-launch
        // path.
        App.isFirstLaunch = false;
        CatalogServer.pointAppAt(RuntimeEnvironment.getApplication());
        MediaStoreStandIn.install();
        // Every data source reports a 1000 ms duration and a preparation delay of 0, so playback
        // can start without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts MainActivity. */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper in 20 ms steps (5 s at most) until done holds; tells whether it does. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s bound. The sleep lets background threads make progress
        // in real time, and the idle advances the looper clock so that their posted callbacks run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so a state reached on the last step
        // still counts.
        return done.getAsBoolean();
    }

    /** Fails unless done comes to hold within idleUntil's bound. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(idleUntil(done));
    }

    /** Waits until the list has items, then lays it out tall so every row binds. */
    static RecyclerView filled(RecyclerView list) throws InterruptedException {
        // The result is ignored, so an empty list is still measured and laid out.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // 480 by 20000 pixels, both exact, is tall enough that getChildAt and findViewByPosition
        // reach every row the tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /** Shows the library page at the position (its "type" argument too) and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the page change and fragment creation finish before the fragments are
        // searched.
        ShadowLooper.idleMainLooper();
        Fragment library = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            // Pages are matched by their type argument, which these tests expect to equal the
            // pager position, not by their place in the fragment list.
            if (page.getArguments().getInt("type") == position) return (T) page;
        }
        throw new AssertionError("no page " + position);
    }

    /** The page's list, filled. */
    static RecyclerView tab(MainActivity main, int position) throws InterruptedException {
        return filled(page(main, position).getView().findViewById(R.id.recycler_view));
    }
}
