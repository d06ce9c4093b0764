/*
 * Adds orientation-dependent grid sizing to the list page base. getGridSize picks one of two
 * subclass-supplied column counts, getItemLayoutRes turns that count into the grid or list item
 * layout, and notifyLayoutResChanged pads the RecyclerView to match the chosen layout.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.content.res.Configuration;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import com.belletix.mp3songsdownloader.R;

/**
 * A library page whose grid has the column count the settings give for the current orientation;
 * one column shows list rows.
 */
public abstract class AbsLibraryPagerRecyclerViewCustomGridSizeFragment<A extends RecyclerView.Adapter, LM extends RecyclerView.LayoutManager> extends AbsLibraryPagerRecyclerViewFragment<A, LM> {

    public int getGridSize() {
        // Any orientation other than landscape, including an undefined one, uses the portrait
        // count.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return land ? loadGridSizeLand() : loadGridSize();
    }

    protected abstract int loadGridSize();

    protected abstract int loadGridSizeLand();

    @LayoutRes
    protected int getItemLayoutRes() {
        // For example, 3 columns gives item_grid, while 1 or 0 gives item_list.
        return getGridSize() > 1 ? R.layout.item_grid : R.layout.item_list;
    }

    /**
     * Grid items get a 4dp padding around the list to match their own margin; list rows none.
     */
    protected void notifyLayoutResChanged(@LayoutRes int res) {
        // Converts 4dp to pixels with truncation. At density 2.0 that is 8 px; at 1.33 it is 5 px.
        // The RecyclerView must already exist, so this runs only after onCreateView.
        int padding = res == R.layout.item_list ? 0 : (int) (4 * getResources().getDisplayMetrics().density);
        getRecyclerView().setPadding(padding, padding, padding, padding);
    }
}
