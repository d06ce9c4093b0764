/*
 * Shows the songs of one genre in a list inside the sliding music panel. onCreate reads the genre
 * from the intent extras, builds the list and toolbar, then starts a loader whose GenreSongLoader
 * fetches that genre's songs from GenreRepository in the background. onLoadFinished hands the
 * songs to the SongAdapter, and an observer on the adapter shows or hides the empty text.
 * reloadSongs restarts the same loader, and onLoaderReset empties the list. A MaterialCab can be
 * started for contextual actions, and back closes an open cab before it leaves the screen.
 */
package com.belletix.mp3songsdownloader.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialcab.MaterialCab;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.song.SongAdapter;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.interfaces.CabHolder;
import com.belletix.mp3songsdownloader.repository.GenreRepository;
import com.belletix.mp3songsdownloader.loader.AbsSongLoader;
import com.belletix.mp3songsdownloader.model.Genre;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.belletix.mp3songsdownloader.util.ColorUtil;
import com.belletix.mp3songsdownloader.util.ViewUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class GenreDetailActivity extends AbsSlidingMusicPanelActivity implements LoaderManager.LoaderCallbacks<ArrayList<Song>>, CabHolder {
    public static final String TAG = GenreDetailActivity.class.getSimpleName();

    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Holds the list shown on screen; onDestroy nulls it, which is why the loader callbacks check
     * it before use.
     */
    private SongAdapter songAdapter;
    /**
     * The contextual action bar last started, or null before the first startCab; startCab and
     * onBackPressed finish it only while it is active.
     */
    private MaterialCab cab;
    /**
     * Read from the "extra_genre" parcelable in onCreate; its name titles the toolbar and its id
     * selects the songs to load.
     */
    private Genre genre;


    @Override
    protected View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_genre_detail);
    }

    @Override
    public void onBackPressed() {
        // While the cab is active, back finishes it and the activity stays. Only otherwise does
        // it stop scrolling and leave.
        if (cab != null && cab.isActive()) {
            cab.finish();
        } else {
            recyclerView.stopScroll();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is logged and closes the activity instead of leaving it half
        // built. An intent with no extras makes getExtras() return null, for example.
        try {
            ButterKnife.bind(this);
            setStatusbarColorAuto();
            setNavigationbarColorAuto();
            setTaskDescriptionColorAuto();
            genre = getIntent().getExtras().getParcelable("extra_genre");
            // setupToolbar reads genre.name, so the genre must be read first, and the adapter must
            // exist before the loader can deliver songs to it.
            setupRecyclerView();
            setupToolbar();
            // Loader id 4 is the same one reloadSongs restarts, so a restart replaces this
            // loader's data rather than adding a second loader.
            getSupportLoaderManager().initLoader(4, null, this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle args) {
        // The loader keeps the genre held at this moment; a later change to the field does not
        // reach an existing loader.
        return new GenreSongLoader(this, genre);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_genre_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter from the view and drops the references before super.onDestroy.
        // Loader results that arrive after this find songAdapter null and are ignored.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        songAdapter = null;

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Song>> loader, ArrayList<Song> data) {
        deliverSongs(loader, data);
    }

    /**
     * Replaces the whole list with the loaded songs; if the adapter is already gone, the result is
     * dropped.
     */
    public void deliverSongs(Loader<ArrayList<Song>> loader, ArrayList<Song> songs) {
        if (songAdapter != null) {
            songAdapter.swapDataSet(songs);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (songAdapter != null) {
            // After a reset the old songs must no longer be shown, so the adapter gets a new empty
            // list.
            songAdapter.swapDataSet(new ArrayList<Song>());
        }
    }

    /**
     * Shows the empty text exactly when the adapter has zero rows, as for a genre with no songs.
     * It runs from the data observer set up in setupRecyclerView.
     */
    private void updateEmptyView() {
        empty.setVisibility(songAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reloadSongs() {
        super.reloadSongs();
        // After the base class reloads, the genre's songs are fetched again through the same
        // loader id.
        getSupportLoaderManager().restartLoader(4, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_shuffle_genre:
                // Shuffles whatever the adapter holds at this moment, so before the first load
                // finishes this is an empty list.
                PlaybackUtil.openAndShuffleQueue(songAdapter.getDataSet(), true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        // The view bound to recycler_view is cast to FastScrollRecyclerView so its scroll thumb
        // can take the theme's accent color.
        ViewUtil.setUpFastScrollRecyclerViewColor(this, (FastScrollRecyclerView) recyclerView, ThemeStore.accentColor(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; the songs arrive later through deliverSongs.
        songAdapter = new SongAdapter(this, new ArrayList<Song>(), R.layout.item_list, false, this);
        recyclerView.setAdapter(songAdapter);
        // Only onChanged is overridden, so the empty view updates on whole data-set changes and
        // not on item-range notifications.
        songAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }
        });
    }

    private void setupToolbar() {
        toolbar.setBackgroundColor(ThemeStore.primaryColor(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(genre.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    @NonNull
    public MaterialCab startCab(int menuRes, MaterialCab.Callback callback) {
        // Any earlier active cab is finished before a new one replaces it with the given menu
        // and callback.
        if (cab != null && cab.isActive()) cab.finish();
        cab = new MaterialCab(this, R.id.cab_stub)
                .setMenu(menuRes)
                .setCloseDrawableRes(R.drawable.ic_close_black_24dp)
                .setBackgroundColor(ColorUtil.shiftBackgroundColorForLightText(ThemeStore.primaryColor(this)))
                .start(callback);
        return cab;
    }

    /**
     * Static, so it keeps no reference to the activity beyond the context given to the base
     * loader; the genre is all it needs.
     */
    private static class GenreSongLoader extends AbsSongLoader {
        private final Genre genre;

        public GenreSongLoader(Context context, Genre genre) {
            super(context);
            this.genre = genre;
        }

        @Override
        public Object loadInBackground() {
            return loadSongs();
        }

        /**
         * Queries the songs by the genre's id through GenreRepository. It runs on the loader's
         * background thread when called from loadInBackground.
         */
        public ArrayList<Song> loadSongs() {
            return GenreRepository.getSongs(getContext(), genre.id);
        }
    }
}
