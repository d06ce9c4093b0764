/*
 * Supplies the library pager's tabs, one page per MusicFragments constant in declaration order.
 * Each page gets a localized uppercase title and an args bundle whose "type" is the constant's
 * ordinal, so the three song-list tabs share SongsListFragment and differ only by that value.
 * Pages are stored as class name plus args and built with Fragment.instantiate when the pager
 * needs them. A weak reference per position tracks the fragment the pager currently holds,
 * refreshed in instantiateItem and cleared in destroyItem, so getFragment can reach a live page
 * without keeping it in memory.
 */
package com.belletix.mp3songsdownloader.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.ui.fragments.download.DownloadedFragment;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.ArtistsFragment;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.GenresFragment;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.PlaylistsFragment;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager.SongsListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicLibraryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Declaration order fixes each tab's position, its "type" value and its index into titles, so
     * reordering constants moves all three together.
     */
    public enum MusicFragments {
        HOME(HomeFragment.class),
        NEW_SONGS(SongsListFragment.class),
        HOT_SONGS(SongsListFragment.class),
        TOP_SONGS(SongsListFragment.class),
        PLAYLIST(PlaylistsFragment.class),
        GENRES(GenresFragment.class),
        ARTISTS(ArtistsFragment.class),
        DOWNLOADED(DownloadedFragment.class);

        private final Class<? extends Fragment> fragmentClass;

        MusicFragments(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }
    }

    private static final class FragmentInfo {
        String className;
        Bundle args;
    }

    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
    private final List<FragmentInfo> pages = new ArrayList<>();

    @NonNull
    private final String[] titles;

    @NonNull
    private final Context context;

    public MusicLibraryPagerAdapter(@NonNull Context context, FragmentManager fm) {
        super(fm);
        this.context = context;

        // Indexed by position, so this array must follow the enum order; it holds eight entries
        // for the eight constants.
        titles = new String[]{
                context.getResources().getString(R.string.home_text),
                context.getResources().getString(R.string.new_songs),
                context.getResources().getString(R.string.hot_songs),
                context.getResources().getString(R.string.top_songs),
                context.getResources().getString(R.string.playlists),
                context.getResources().getString(R.string.genres),
                context.getResources().getString(R.string.artists),
                context.getResources().getString(R.string.downloaded)
        };

        // When adding new music fragment, just extent that inside the MusicFragments Enum in correct order
        for (MusicFragments musicFragment : MusicFragments.values()) {
            Bundle args = new Bundle();
            // For example, HOT_SONGS has ordinal 2, so it becomes the third tab with type 2.
            args.putInt("type", musicFragment.ordinal());
            addPage(musicFragment.getFragmentClass(), args);
        }
    }

    public void addPage(@NonNull Class<? extends Fragment> fragmentClass, Bundle args) {
        final FragmentInfo info = new FragmentInfo();
        info.className = fragmentClass.getName();
        info.args = args;
        // Appends at the end, and titles only covers eight positions, so getPageTitle has no title
        // for any page added after these.
        pages.add(pages.size(), info);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The reference is emptied but stays in the array, so getFragment returns null for that
        // position until instantiateItem replaces it.
        final WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
            ref.clear();
        }
    }

    /**
     * The page at that position while the pager still holds it, else null.
     */
    public Fragment getFragment(int position) {
        final WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref == null ? null : ref.get();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        final FragmentInfo info = pages.get(position);
        // Builds a fresh fragment from the stored class name and args; FragmentPagerAdapter only
        // asks for one when its FragmentManager has none for that position.
        return Fragment.instantiate(context, info.className, info.args);
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        // Uppercasing follows the device's default locale.
        return titles[position].toUpperCase(Locale.getDefault());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns either the fragment the FragmentManager already has, for example after a
        // restore, or a new one from getItem, so the stored reference always points at the page in
        // use.
        Fragment childFragment = (Fragment) super.instantiateItem(container, position);

        WeakReference<Fragment> existingReference = fragmentRefs.get(position);
        if (existingReference != null) {
            // Emptying the old reference means an earlier holder of it sees null rather than a
            // stale fragment.
            existingReference.clear();
        }

        fragmentRefs.put(position, new WeakReference<>(childFragment));
        return childFragment;
    }
}
