/*
 * Lists artists in a grid. onActivityCreated starts loader id 8, whose ArtistsLoader fetches every
 * artist from ArtistRepository, and onLoadFinished hands that list to the ArtistAdapter.
 * onLoaderReset empties the adapter, and refresh restarts the same loader id to fetch again.
 * Portrait and landscape column counts and the thumbnail switch are read from PreferenceUtil. Each
 * rebuilt adapter starts from the previous adapter's artists, so data that is already loaded
 * carries over to the new adapter.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.artist.ArtistAdapter;
import com.belletix.mp3songsdownloader.repository.ArtistRepository;
import com.belletix.mp3songsdownloader.loader.AbsSongLoader;
import com.belletix.mp3songsdownloader.model.Artist;
import com.belletix.mp3songsdownloader.util.PreferenceUtil;

import java.util.ArrayList;

public class ArtistsFragment extends AbsLibraryPagerRecyclerViewCustomGridSizeFragment<ArtistAdapter, GridLayoutManager> implements LoaderManager.LoaderCallbacks<ArrayList<Artist>> {

    public static final String TAG = ArtistsFragment.class.getSimpleName();

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return createGridLayoutManager();
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        return createArtistAdapter();
    }

    /**
     * Reads the item layout once and passes that same value to both notifyLayoutResChanged and the
     * new adapter, so the two see one layout id. With no adapter yet it starts from an empty list;
     * otherwise it reuses the current adapter's artists until the next load arrives.
     */
    @NonNull
    protected ArtistAdapter createArtistAdapter() {
        int itemLayoutRes = getItemLayoutRes();

        notifyLayoutResChanged(itemLayoutRes);
        return new ArtistAdapter(
                getLibraryFragment().getMainActivity(),
                getAdapter() == null ? new ArrayList<Artist>() : getAdapter().getArtists(),
                itemLayoutRes, isThumbnailEnabled(),
                getLibraryFragment()
        );
    }

    @NonNull
    protected GridLayoutManager createGridLayoutManager() {
        return new GridLayoutManager(getActivity(), getGridSize());
    }

    @Override
    protected int getEmptyMessage() {
        return R.string.no_artists;
    }

    /**
     * Column counts come from separate portrait and landscape preferences and are read fresh on
     * each call, with the activity as context.
     */
    @Override
    protected int loadGridSize() {
        return PreferenceUtil.getInstance(getActivity()).getArtistGridSize(getActivity());
    }

    @Override
    protected int loadGridSizeLand() {
        return PreferenceUtil.getInstance(getActivity()).getArtistGridSizeLand(getActivity());
    }

    /**
     * Read on every adapter creation, so a changed preference takes effect the next time the
     * adapter is rebuilt.
     */
    public boolean isThumbnailEnabled() {
        return PreferenceUtil.getInstance(getActivity()).isArtistThumbnailEnabled();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same id 8 as refresh, so restartLoader there replaces this loader instead of
        // adding a second one.
        getLoaderManager().initLoader(8, null, this);
    }

    @Override
    public Loader<ArrayList<Artist>> onCreateLoader(int id, Bundle args) {
        return new ArtistsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Artist>> loader, ArrayList<Artist> data) {
        showArtists(loader, data);
    }

    public void showArtists(Loader<ArrayList<Artist>> loader, ArrayList<Artist> data) {
        getAdapter().setArtists(data);
    }

    /**
     * Swaps in a new empty list so the adapter drops the artists of a loader whose data is no
     * longer valid.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<Artist>> loader) {
        getAdapter().setArtists(new ArrayList<Artist>());
    }

    /**
     * Static, so it holds no implicit reference to the fragment, which a loader may outlive; it
     * needs only a Context to query the repository.
     */
    private static class ArtistsLoader extends AbsSongLoader<ArrayList<Artist>> {
        public ArtistsLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Artist> loadInBackground() {
            return loadArtists();
        }

        public ArrayList<Artist> loadArtists() {
            return ArtistRepository.getAllArtists(getContext());
        }
    }

    /**
     * Throws away the current result and loads all artists again; the new list arrives through
     * onLoadFinished like the first one.
     */
    @Override
    public void refresh() {
        getLoaderManager().restartLoader(8, null, this);
    }
}
