/*
 * Feeds a pager of album-cover pages, one AlbumCoverFragment per Song in the given list. Each page
 * loads its cover through the song Glide request, which also produces a palette color, and callers
 * ask for that color with setCoverCallback. If getFragment has no page yet for the position, the
 * adapter keeps the callback and position and retries in instantiateItem. The fragment in turn
 * keeps the callback until its cover loads, or calls it at once if the color is already known.
 * Each level keeps only one waiting request, so a newer call replaces an older one.
 */
package com.belletix.mp3songsdownloader.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.glide.PaletteColoredTarget;
import com.belletix.mp3songsdownloader.glide.SongGlideRequest;
import com.belletix.mp3songsdownloader.model.Song;
import com.belletix.mp3songsdownloader.pager.BaseFragmentPagerAdapter;
import com.belletix.mp3songsdownloader.util.PreferenceUtil;

import java.util.ArrayList;

public class AlbumCoverPagerAdapter extends BaseFragmentPagerAdapter {

    public static final String TAG = AlbumCoverPagerAdapter.class.getSimpleName();

    private ArrayList<Song> songs;

    /**
     * -1 marks that no request is waiting; together with a null pendingCallback it means nothing
     * to retry.
     */
    private int pendingPosition = -1;
    private AlbumCoverFragment.Callback pendingCallback;

    public AlbumCoverPagerAdapter(FragmentManager fm, ArrayList<Song> songs) {
        super(fm);
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return AlbumCoverFragment.newInstance(songs.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);

        // if a callback has been set that's waiting to be applied
        // then we mark that as ready.
        if (pendingCallback != null && pendingPosition == position) {
            // Retries once super.instantiateItem has produced the page; if getFragment still
            // returns null, setCoverCallback simply stores the request again.
            setCoverCallback(pendingCallback, pendingPosition);
        }

        return fragment;
    }

    public void setCoverCallback(AlbumCoverFragment.Callback callback, int position) {

        AlbumCoverFragment fragment = (AlbumCoverFragment) getFragment(position);

        // if the fragment hasn't been instantiated then the callback will
        // be set when the fragment is created.
        if (fragment != null) {
            // The waiting request is cleared before handing off, so a later instantiateItem for
            // the same position does not deliver it twice.
            pendingCallback = null;
            pendingPosition = -1;
            fragment.whenLoaded(callback, position);
        } else {
            pendingCallback = callback;
            pendingPosition = position;
        }
    }


    public static class AlbumCoverFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        public interface Callback {
            void onLoaded(int color, int position);
        }

        /**
         * Caches the palette color once the cover reports it, so later whenLoaded calls are
         * answered immediately.
         */
        private boolean loaded;
        private int loadedValue;

        /**
         * The position is only passed back to the listener so the caller can tell which page the
         * color belongs to.
         */
        private int pendingPosition;

        private Callback pendingCallback;

        @BindView(R.id.player_image)
        ImageView albumCover;

        private Song song;

        private Unbinder unbinder;

        /**
         * Needs the bound albumCover as its target, so it runs from onViewCreated after
         * onCreateView has bound the view.
         */
        private void loadAlbumCover() {
            SongGlideRequest.Builder.from(Glide.with(this), song)
                    .checkIgnoreMediaStore(getActivity())
                    .generatePalette(getActivity())
                    .build()
                    .into(new PaletteColoredTarget(albumCover) {
                        @Override
                        public void onColorReady(int color) {
                            onCoverLoaded(color);
                        }
                    });
        }

        public static AlbumCoverFragment newInstance(Song song) {
            AlbumCoverFragment albumCoverFragment = new AlbumCoverFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("song", song);
            albumCoverFragment.setArguments(bundle);
            return albumCoverFragment;
        }

        /**
         * Delivers the color to a waiting listener at most once and then drops it; later listeners
         * are served from the cached value instead.
         */
        private void onCoverLoaded(int vibrantColor) {

            this.loadedValue = vibrantColor;
            this.loaded = true;

            if (pendingCallback != null) {
                pendingCallback.onLoaded(loadedValue, pendingPosition);
                pendingCallback = null;
            }
        }

        /**
         * Only valid while albumCover is bound, between onCreateView and onDestroyView, since
         * unbind sets it to null.
         */
        public void setFitImage(boolean fitImage) {
            albumCover.setScaleType(fitImage ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The "song" key must match the one written in newInstance.
            song = getArguments().getParcelable("song");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_album_cover, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            PreferenceUtil.getInstance(getActivity()).unregisterOnSharedPreferenceChangedListener(this);
            unbinder.unbind();
            // Dropping the waiting listener keeps a load that finishes after the view is gone from
            // calling back into the caller.
            pendingCallback = null;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            switch (key) {
                case "force_square_album_art":
                    break;
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Each new view starts with CENTER_CROP.
            setFitImage(false);
            PreferenceUtil.getInstance(getActivity()).registerOnSharedPreferenceChangedListener(this);
            loadAlbumCover();
        }

        /**
         * If the color is already cached, the listener runs synchronously with the given position;
         * otherwise it replaces any listener still waiting.
         */
        public void whenLoaded(Callback listener, int position) {
            if (loaded) {
                listener.onLoaded(loadedValue, position);
            } else {
                pendingCallback = listener;
                pendingPosition = position;
            }
        }
    }
}
