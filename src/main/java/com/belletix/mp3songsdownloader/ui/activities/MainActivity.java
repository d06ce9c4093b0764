/*
 * Hosts the LibraryFragment and places the ad library's banner view below it. The banner's
 * lifecycle follows the activity: onResume resumes it, onPause pauses it through the provider, and
 * onDestroy destroys it only when the activity is really finishing. A rotation therefore keeps the
 * same banner view for the next instance, which moves it into its own layout in onCreate. Back
 * presses go to the library first, then may show the rating screen before the default behaviour.
 */
package com.belletix.mp3songsdownloader.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a.AdManager;
import com.a.b.BannerAdProvider;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.ui.activities.base.AbsBaseActivity;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.LibraryFragment;
import com.jalnevex.RatingActivity;

/**
 * The launcher: the library above the ad library's banner, which stays gone until it loads.
 */
public class MainActivity extends AbsBaseActivity {
    private BannerAdProvider bannerProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusbarColorAuto();
        setNavigationbarColorAuto();
        setTaskDescriptionColorAuto();
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing LibraryFragment, and replacing it here would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, LibraryFragment.newInstance())
                    .commit();
        }
        bannerProvider = AdManager.getInstance().getBannerProvider();
        View banner = bannerProvider.getBannerAd().getAdView();
        if (banner != null) {
            // The banner outlives a recreated activity, so it leaves the old one's layout first.
            if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
            ((ViewGroup) findViewById(R.id.banner_container)).addView(banner);
        }
    }

    @Override
    public void onBackPressed() {
        // The container only ever receives the LibraryFragment from onCreate. findFragmentById
        // gives null until that transaction has run, hence the null check.
        LibraryFragment library = (LibraryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // An open selection menu consumes the press, so neither the rating prompt nor the default
        // finish happens.
        if (library != null && library.handleBackPress()) return;
        RatingActivity.showIfNeeded(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerProvider.getBannerAd().resume();
    }

    @Override
    protected void onPause() {
        bannerProvider.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A configuration change destroys the activity without finishing it. The banner is kept
        // alive then so the recreated activity can reattach it.
        if (isFinishing()) {
            bannerProvider.destroy();
        }
        super.onDestroy();
    }
}
