/*
 * Lists genres in a single-column list. onActivityCreated starts loader id 10, whose GenresLoader
 * fetches every genre from GenreRepository, and onLoadFinished passes the list to the
 * GenreAdapter. onLoaderReset empties the adapter, and refresh restarts loader 10 to reload. Each
 * rebuilt adapter uses the fixed simple list item layout and starts from the previous adapter's
 * genres, or from an empty list when there is none.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.GenreAdapter;
import com.belletix.mp3songsdownloader.repository.GenreRepository;
import com.belletix.mp3songsdownloader.loader.AbsSongLoader;
import com.belletix.mp3songsdownloader.model.Genre;

import java.util.ArrayList;

public class GenresFragment extends AbsLibraryPagerRecyclerViewFragment<GenreAdapter, LinearLayoutManager> implements LoaderManager.LoaderCallbacks<ArrayList<Genre>> {

    public static final String TAG = GenresFragment.class.getSimpleName();

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return createLinearLayoutManager();
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        return createGenreAdapter();
    }

    /**
     * Reusing the existing adapter's genres keeps the list filled while the adapter is recreated.
     * Unlike the artist grid, the item layout is fixed and not read from preferences.
     */
    @NonNull
    protected GenreAdapter createGenreAdapter() {
        return new GenreAdapter(getLibraryFragment().getMainActivity(), getAdapter() == null ? new ArrayList<Genre>() : getAdapter().getGenres(), R.layout.item_list_simple);
    }

    @NonNull
    protected LinearLayoutManager createLinearLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int getEmptyMessage() {
        return R.string.no_genres;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same id 10 as refresh, so restartLoader replaces this loader rather than adding another.
        getLoaderManager().initLoader(10, null, this);
    }

    @Override
    public Loader<ArrayList<Genre>> onCreateLoader(int id, Bundle args) {
        return new GenresLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Genre>> loader, ArrayList<Genre> data) {
        showGenres(loader, data);
    }

    public void showGenres(Loader<ArrayList<Genre>> loader, ArrayList<Genre> data) {
        getAdapter().setGenres(data);
    }

    /**
     * Clears with a new empty list instead of null, dropping the genres of the invalidated loader.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<Genre>> loader) {
        getAdapter().setGenres(new ArrayList<Genre>());
    }

    /**
     * Static, so the loader keeps no implicit reference to the fragment; it only needs a Context
     * for GenreRepository.
     */
    private static class GenresLoader extends AbsSongLoader<ArrayList<Genre>> {
        public GenresLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Genre> loadInBackground() {
            return loadGenres();
        }

        public ArrayList<Genre> loadGenres() {
            return GenreRepository.getAllGenres(getContext());
        }
    }

    @Override
    public void refresh() {
        getLoaderManager().restartLoader(10, null, this);
    }
}
