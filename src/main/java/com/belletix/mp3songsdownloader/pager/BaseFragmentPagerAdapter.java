/*
 * Tracks the fragment alive at each pager position. instantiateItem records whatever the state
 * pager adapter returns, whether newly made or restored, and destroyItem forgets it before the
 * super call tears it down. getFragment therefore answers only for pages that have been
 * instantiated and not yet destroyed. Subclasses still supply the pages and their count.
 */
package com.belletix.mp3songsdownloader.pager;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A pager of fragments that can tell which fragment a page holds.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded on every instantiation, so a recreated page replaces any earlier entry for that
        // position.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the super call, so getFragment never returns a fragment that is being
        // torn down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment instantiated at the position, or null when that page has none.
     */
    @Nullable
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
