/*
 * Shows a catalog chart fetched through JamendoClient as a song list. The fragment's "type"
 * argument indexes ORDERS to pick the order, and a background loader fetches up to 50 tracks.
 * swapDataSet then replaces SongAdapter's list, and refresh restarts the loader. A failure yields
 * an empty list, which the empty view reports with the load-failed text.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.song.SongAdapter;
import com.belletix.mp3songsdownloader.jamendo.JamendoClient;
import com.belletix.mp3songsdownloader.loader.AbsSongLoader;
import com.belletix.mp3songsdownloader.model.Song;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Catalog songs in the order the "type" argument picks: 1 new, 2 hot (this week), 3 top (all time).
 */
public class SongsListFragment extends AbsLibraryPagerRecyclerViewFragment<SongAdapter, LinearLayoutManager> implements LoaderManager.LoaderCallbacks<ArrayList<Song>> {
    /**
     * Indexed directly by type. Type 0 gives null, so no order is passed, and 1 to 3 give the
     * three orders. Any other value throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] ORDERS = {null, "releasedate_desc", "popularity_week", "popularity_total"};

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Needs the parent LibraryFragment for its activity and as the CabHolder for selection
        // menus. After view recreation the previous adapter's songs carry over.
        return new SongAdapter(getLibraryFragment().getMainActivity(),
                getAdapter() == null ? new ArrayList<Song>() : getAdapter().getDataSet(),
                R.layout.item_list, false, getLibraryFragment());
    }

    @Override
    protected int getEmptyMessage() {
        // Replaces the base class's empty text, because a failed request is one way this list ends
        // up empty.
        return R.string.load_failed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0; refresh restarts the same id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle args) {
        // Bundle.getInt returns 0 when "type" is absent, which selects the null order.
        return new CatalogLoader(getActivity(), ORDERS[getArguments().getInt("type")]);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Song>> loader, ArrayList<Song> data) {
        // The loaded list replaces the adapter's data; the base class's observer then shows or
        // hides the empty message.
        getAdapter().swapDataSet(data);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Song>> loader) {
        // The released result is swapped for an empty list so the adapter drops it.
        getAdapter().swapDataSet(new ArrayList<Song>());
    }

    @Override
    public void refresh() {
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Static, so a retained loader does not keep this fragment alive. A failed request gives no songs.
     */
    private static class CatalogLoader extends AbsSongLoader<ArrayList<Song>> {
        /**
         * The sort key passed to JamendoClient.getTracks; it is null for type 0.
         */
        private final String order;

        CatalogLoader(Context context, String order) {
            super(context);
            this.order = order;
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            try {
                // Requests at most 50 tracks in the chosen order and wraps them in a new ArrayList
                // to match the loader's result type.
                return new ArrayList<Song>(JamendoClient.getTracks(getContext(), null, order, 50));
            } catch (IOException e) {
                // The exception goes to the log with its stack trace; the screen sees only the
                // empty list.
                Log.w("SongsListFragment", "Cannot load the catalog", e);
                return new ArrayList<>();
            }
        }
    }
}
