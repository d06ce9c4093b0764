/*
 * Lists the device's playlists from the media store and starts playback when one is tapped. A
 * LoaderManager loader with id 0 reads playlist ids and names in the background. onLoadFinished
 * hands the result to PlaylistAdapter, and refresh restarts the loader when LibraryFragment
 * reports media changes. A tap queries that playlist's member songs through getSongs and passes
 * them to PlaybackUtil from index 0.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.base.MediaEntryViewHolder;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.loader.AbsSongLoader;
import com.belletix.mp3songsdownloader.media.MediaQuery;
import com.belletix.mp3songsdownloader.model.Playlist;
import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;

/**
 * The media store's playlists by name; a tap plays the playlist's songs in their order.
 */
public class PlaylistsFragment extends AbsLibraryPagerRecyclerViewFragment<PlaylistsFragment.PlaylistAdapter, LinearLayoutManager> implements LoaderManager.LoaderCallbacks<ArrayList<Playlist>> {

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // After a view is recreated the old adapter's list is reused, so rows show at once instead
        // of staying empty until the loader delivers.
        return new PlaylistAdapter(getAdapter() == null ? new ArrayList<Playlist>() : getAdapter().dataSet);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader across recreation and redelivers its last result.
        // Id 0 must match the restartLoader call in refresh.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<ArrayList<Playlist>> onCreateLoader(int id, Bundle args) {
        return new PlaylistsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Playlist>> loader, ArrayList<Playlist> data) {
        // setDataSet calls notifyDataSetChanged, which also triggers the base class's empty check
        // through its adapter observer.
        getAdapter().setDataSet(data);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Playlist>> loader) {
        // When the loader's data is released, an empty list replaces it so the adapter no longer
        // holds the old list.
        getAdapter().setDataSet(new ArrayList<Playlist>());
    }

    @Override
    public void refresh() {
        // restartLoader drops the current load and queries the media store again.
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * The playlist's songs in play order; the member rows give the song's id as audio_id.
     */
    static ArrayList<Song> getSongs(Context context, int playlistId) {
        // The shared SONG_PROJECTION array is cloned so the static array stays unchanged. Only
        // column 0 of the copy is swapped; the other columns keep their positions for
        // MediaQuery.getSongs.
        String[] projection = MediaQuery.SONG_PROJECTION.clone();
        projection[0] = MediaStore.Audio.Playlists.Members.AUDIO_ID;
        // Rows come back in PLAY_ORDER. This query runs on the calling thread, which for a tap is
        // the main thread.
        return MediaQuery.getSongs(context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), projection,
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER));
    }

    /**
     * Static, so the background load holds no reference to the fragment.
     */
    private static class PlaylistsLoader extends AbsSongLoader<ArrayList<Playlist>> {
        PlaylistsLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Playlist> loadInBackground() {
            ArrayList<Playlist> playlists = new ArrayList<>();
            Cursor cursor;
            try {
                // Sorted by name, and read by index: column 0 is the id, column 1 the name.
                cursor = getContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[]{BaseColumns._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                        MediaStore.Audio.Playlists.NAME);
            } catch (SecurityException e) {
                // No permission to read the storage.
                return playlists;
            }
            // A null cursor also gives an empty list.
            if (cursor == null) return playlists;
            while (cursor.moveToNext()) {
                playlists.add(new Playlist(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
            return playlists;
        }
    }

    class PlaylistAdapter extends RecyclerView.Adapter<MediaEntryViewHolder> {
        /**
         * setDataSet replaces this list rather than changing it. createAdapter may hand the same
         * instance to a newer adapter.
         */
        private ArrayList<Playlist> dataSet;

        PlaylistAdapter(ArrayList<Playlist> dataSet) {
            this.dataSet = dataSet;
        }

        void setDataSet(ArrayList<Playlist> dataSet) {
            this.dataSet = dataSet;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MediaEntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_simple, parent, false);
            return new MediaEntryViewHolder(view) {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it matches dataSet after updates.
                    // context is the application context stored by the base class.
                    PlaybackUtil.playSongs(getSongs(context, dataSet.get(getAdapterPosition()).id), 0, true);
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull MediaEntryViewHolder holder, int position) {
            holder.title.setText(dataSet.get(position).name);
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
