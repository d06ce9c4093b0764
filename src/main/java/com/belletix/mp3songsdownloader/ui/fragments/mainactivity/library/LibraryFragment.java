/*
 * Builds the library screen. Its toolbar becomes the activity's support action bar, a ViewPager
 * backed by MusicLibraryPagerAdapter drives the tabs, and a media store observer refreshes the
 * list pages while the view exists. As the CabHolder, it starts contextual action bars on behalf
 * of its pages and keeps at most one active. MainActivity calls handleBackPress before its own
 * back handling.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialcab.MaterialCab;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.MusicLibraryPagerAdapter;
import com.belletix.mp3songsdownloader.interfaces.CabHolder;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.AbsLibraryPagerRecyclerViewFragment;
import com.kabouzeid.appthemehelper.ThemeStore;

/**
 * The library: a toolbar over tabs of MusicLibraryPagerAdapter's pages; its pages' selection menus
 * open over the toolbar.
 */
public class LibraryFragment extends Fragment implements CabHolder {
    /**
     * The most recently started action bar, kept so a new request or a back press can finish it.
     */
    private MaterialCab cab;
    /**
     * Assigned in onViewCreated before the observer is registered there, so the observer always
     * finds it set.
     */
    private MusicLibraryPagerAdapter pagerAdapter;

    /**
     * Reloads the pages the pager still holds when the device's music changes.
     */
    private final ContentObserver mediaStoreObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Null pages and pages not based on AbsLibraryPagerRecyclerViewFragment fail the
                // instanceof check and are skipped.
                Fragment page = pagerAdapter.getFragment(i);
                if (page instanceof AbsLibraryPagerRecyclerViewFragment) {
                    ((AbsLibraryPagerRecyclerViewFragment) page).refresh();
                }
            }
        }
    };

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    public AppCompatActivity getMainActivity() {
        // The cast needs an AppCompatActivity host, which setSupportActionBar and MaterialCab both
        // take.
        return (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        getMainActivity().setSupportActionBar(toolbar);
        ViewPager pager = view.findViewById(R.id.pager);
        pagerAdapter = new MusicLibraryPagerAdapter(getActivity(), getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring pages are ready
        // when swiped to.
        pager.setOffscreenPageLimit(1);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Registered once per view. onDestroyView unregisters it, so a recreated view never leaves
        // two observers running.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
    }

    @Override
    public void onDestroyView() {
        getActivity().getContentResolver().unregisterContentObserver(mediaStoreObserver);
        super.onDestroyView();
    }

    @NonNull
    @Override
    public MaterialCab startCab(int menuRes, MaterialCab.Callback callback) {
        // Only one menu at a time: an active one is finished before the new one replaces it.
        if (cab != null && cab.isActive()) cab.finish();
        // The menu opens in the host activity's cab_stub view, tinted with the theme's primary
        // colour from ThemeStore.
        cab = new MaterialCab(getMainActivity(), R.id.cab_stub)
                .setMenu(menuRes)
                .setCloseDrawableRes(R.drawable.ic_close_black_24dp)
                .setBackgroundColor(ThemeStore.primaryColor(getActivity()))
                .start(callback);
        return cab;
    }

    /**
     * Back first closes an open selection menu; returns whether it did.
     */
    public boolean handleBackPress() {
        if (cab != null && cab.isActive()) {
            cab.finish();
            return true;
        }
        return false;
    }
}
