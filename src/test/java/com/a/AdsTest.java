/*
 * Robolectric tests for the ad layer. They cover a native ad loaded in view mode and shown in a
 * dialog that closes by its close button or Back, a banner loader that stays hidden until loaded,
 * and a list banner whose failure reaches its listener. A config whose isEnabled is false must
 * suppress both. Loads finish only when the main looper is idled, so each check idles before
 * asserting. Every showNativeAd call clears the shared events list first.
 */
package com.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.a.a.FacebookNativeAd;
import com.a.a.NativeAdProvider;
import com.a.b.BannerAd;
import com.a.b.BannerAdLoader;
import com.a.c.DialogAdPresenter;
import com.belletix.mp3songsdownloader.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The native ad's reports: requested view, loaded view or "error CODE". */
    private final List<Object> events = new ArrayList<>();

    /** Loads a native ad in view mode, as HomeFragment does, and shows it in the dialog. */
    private View showNativeAd(Activity activity) {
        events.clear();
        FacebookNativeAd ad = new FacebookNativeAd();
        ad.setListener(new NativeAdProvider.NativeAdListener() {
            public void onAdRequested(View view) {
                events.add(view);
            }

            public void onViewLoaded(View view) {
                events.add(view);
            }

            public void onNativeAdLoaded(NativeAd nativeAd) {
            }

            public void onError(int errorCode, String errorMessage) {
                events.add("error " + errorCode);
            }
        });
        ad.loadAd(false, null);
        // A second request while the first one loads is ignored.
        ad.loadAd(false, null);
        // Runs the queued load; the listener then gets the requested view and either the loaded
        // view or an error string, two events in all, so a third would mean the repeat request was
        // not ignored.
        idleMainLooper();
        assertEquals(2, events.size());
        View view = (View) events.get(0);
        // The dialog is shown only when the same view came back loaded; after an error no dialog
        // is made, which the ads-off test relies on.
        if (events.get(1) == view) {
            new DialogAdPresenter(null).showDialog(activity, view);
        }
        return view;
    }

    @Test
    public void nativeAdShowsInDialogOrReportsError() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = showNativeAd(activity);
        assertEquals("Sample ad", ((TextView) view.findViewById(R.id.fb_banner_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.fb_half_iv).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is built on the activity, wrapped in a themed context, and the ad view is its
        // content, so both share the dialog's decor root.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertSame(dialog.getWindow().getDecorView(), view.getRootView());
        assertTrue(dialog.isShowing());
        // First way out: the ad's own close button dismisses the dialog.
        view.findViewById(R.id.ad_close_iv).performClick();
        assertFalse(dialog.isShowing());

        showNativeAd(activity);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Second way out: Back dismisses the dialog from a fresh load.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        // failNext makes the following native load fail, so the second event is the error string
        // with code 1001 instead of the view.
        NativeAd.failNext = true;
        showNativeAd(activity);
        assertEquals("error 1001", events.get(1));
    }

    @Test
    public void bannerLoadsAndReportsToListener() {
        BannerAdLoader loader = new BannerAdLoader(AdManager.getConfig(), RuntimeEnvironment.getApplication());
        View bannerView = loader.getBannerAd().getAdView();
        // The banner view starts hidden and turns visible only once its load completes when the
        // looper idles.
        assertEquals(View.GONE, bannerView.getVisibility());
        loader.show();
        assertFalse(loader.isLoaded());
        idleMainLooper();
        assertTrue(loader.isLoaded());
        assertEquals(View.VISIBLE, bannerView.getVisibility());

        // A list row's banner as DownloadedFragment sets it up, failing.
        final List<Integer> errors = new ArrayList<>();
        BannerAd row = loader.createBannerAd();
        // failNext is raised before setup, so this row's load fails; the listener attached after
        // setup still hears it because loads complete only when the looper runs.
        AdView.failNext = true;
        row.setup(loader.getBannerConfig());
        row.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                errors.add(errorCode);
            }
        });
        idleMainLooper();
        assertEquals("[3]", errors.toString());
    }

    @Test
    public void adsSwitchedOffShowNothing() {
        // The app's config with the ads switched off.
        final AdManager.AdConfig appConfig = AdManager.getConfig();
        // A dynamic proxy answers isEnabled with false and forwards every other call to the app's
        // config, so only the on/off switch changes.
        AdManager.init((AdManager.AdConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdManager.AdConfig.class},
                (proxy, method, args) -> method.getName().equals("isEnabled") ? false : method.invoke(appConfig, args)));
        showNativeAd(Robolectric.setupActivity(Activity.class));
        // With ads off no dialog opens, though showNativeAd still saw two events.
        assertNull(ShadowDialog.getLatestDialog());

        BannerAdLoader loader = new BannerAdLoader(AdManager.getConfig(), RuntimeEnvironment.getApplication());
        loader.show();
        idleMainLooper();
        // Idling gave any load the chance to finish, so false here means none completed.
        assertFalse(loader.isLoaded());
    }
}
