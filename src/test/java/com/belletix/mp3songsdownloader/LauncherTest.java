/*
 * Tests MainActivity's start-up ads and its exit path. Each test resets the ad controller's static
 * instance, then picks a path through App.isFirstLaunch. A first launch shows the native-ad dialog
 * and keeps the banner hidden; later launches, or a first launch whose native ad fails, show the
 * banner instead.
 */
package com.belletix.mp3songsdownloader;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.belletix.mp3songsdownloader.ui.activities.MainActivity;
import com.facebook.ads.NativeAd;
import com.jalnevex.RatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        UiHelper.setUp();
        // The ad library's providers are built once a process; each test's application has its own.
        Field instance = Class.forName("com.a.AdController").getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next launch build the controller afresh against
        // this test's application.
        instance.set(null, null);
    }

    private static View banner(MainActivity main) {
        // Idling first lets queued ad callbacks run before the banner container's first child is
        // read.
        idleMainLooper();
        return ((ViewGroup) main.findViewById(R.id.banner_container)).getChildAt(0);
    }

    @Test
    public void firstLaunchShowsTheNativeAdDialogLaterOnesTheBanner() {
        // UiHelper.setUp sets this to false, so it must be set to true after setUp and before the
        // launch.
        App.isFirstLaunch = true;
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, banner(first.get()).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ad_close_iv).performClick();
        assertFalse(dialog.isShowing());
        // The first activity is torn down before the second launch, so only one MainActivity is
        // alive at a time.
        first.pause().stop().destroy();

        MainActivity later = UiHelper.launch();
        assertEquals(View.VISIBLE, banner(later).getVisibility());
        // The latest dialog is still the one closed above; no new dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failingNativeAdShowsTheBanner() {
        App.isFirstLaunch = true;
        // Set before the launch, so the native ad fails: the banner shows, and no dialog is ever
        // created, which makes getLatestDialog null.
        NativeAd.failNext = true;
        MainActivity main = UiHelper.launch();
        assertEquals(View.VISIBLE, banner(main).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksForARatingBeforeLeaving() {
        MainActivity main = UiHelper.launch();
        // Back does not simply close the app; it starts RatingActivity and finishes MainActivity.
        main.onBackPressed();
        assertEquals(RatingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
