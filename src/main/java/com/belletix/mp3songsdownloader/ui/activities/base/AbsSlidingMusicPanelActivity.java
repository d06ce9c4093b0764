/*
 * Base for screens that show their own content above a pager of cover pages for the current
 * playing queue. Subclasses return the whole view from createContentView, normally through
 * wrapSlidingMusicPanel, so the pager id exists when ButterKnife binds it. From onCreate to
 * onDestroy two listeners stay registered. A PlaybackUtil listener re-syncs the pager through
 * updatePanel, and a media store observer calls the reloadSongs hook.
 */
package com.belletix.mp3songsdownloader.ui.activities.base;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.adapter.AlbumCoverPagerAdapter;
import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;

/**
 * A screen above the now-playing panel: the playing queue's covers, at the song playing, on the
 * colour of its cover. The panel is gone while nothing plays.
 */
public abstract class AbsSlidingMusicPanelActivity extends AbsBaseActivity {

    @BindView(R.id.player_album_cover_viewpager)
    ViewPager albumCoverViewPager;

    /**
     * The queue the pager shows; its adapter is replaced when the playing queue differs.
     */
    private final ArrayList<Song> queue = new ArrayList<>();

    private final Runnable playbackListener = new Runnable() {
        @Override
        public void run() {
            updatePanel();
        }
    };

    /**
     * new Handler() binds to the looper of the thread creating the activity, the main thread, so
     * onChange runs there.
     */
    private final ContentObserver mediaStoreObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            reloadSongs();
        }
    };

    protected abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the pager up in it.
        setContentView(createContentView());
        ButterKnife.bind(this);
        PlaybackUtil.addListener(playbackListener);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
        // Runs once at creation so a queue that was already playing shows immediately, not only
        // after the next playback event.
        updatePanel();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate so neither can call into this destroyed
        // activity.
        PlaybackUtil.removeListener(playbackListener);
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        super.onDestroy();
    }

    /**
     * The given layout above the panel.
     */
    protected View wrapSlidingMusicPanel(@LayoutRes int resId) {
        // The panel layout is inflated without a parent; it gets its layout params when
        // setContentView attaches it.
        View layout = getLayoutInflater().inflate(R.layout.sliding_music_panel_layout, null);
        // Passing the container as root without attachToRoot adds the inflated layout as the
        // container's child.
        getLayoutInflater().inflate(resId, (ViewGroup) layout.findViewById(R.id.content_container));
        return layout;
    }

    /**
     * Runs when the media store's audio changes; screens that show its songs load them again.
     */
    public void reloadSongs() {
    }

    /**
     * Rebuilds the adapter only when the queue's contents differ under List.equals, which compares
     * elements in order. For example, the same queue moving from position 2 to 3 only changes the
     * page, while an appended song creates a new adapter.
     */
    private void updatePanel() {
        ArrayList<Song> playing = PlaybackUtil.getPlayingQueue();
        albumCoverViewPager.setVisibility(playing.isEmpty() ? View.GONE : View.VISIBLE);
        if (playing.isEmpty()) return;
        if (!queue.equals(playing)) {
            queue.clear();
            queue.addAll(playing);
            // The adapter gets its own copy, so clearing and refilling queue on a later change
            // does not alter the list the current adapter shows.
            albumCoverViewPager.setAdapter(new AlbumCoverPagerAdapter(getSupportFragmentManager(), new ArrayList<>(queue)));
        }
        // Runs on every update, whether or not the adapter was replaced, so the page always
        // follows the playing position.
        albumCoverViewPager.setCurrentItem(PlaybackUtil.getPosition());
        ((AlbumCoverPagerAdapter) albumCoverViewPager.getAdapter()).setCoverCallback(new AlbumCoverPagerAdapter.AlbumCoverFragment.Callback() {
            @Override
            public void onLoaded(int color, int position) {
                // A cover that loads after the song changed leaves the colour alone.
                if (position == albumCoverViewPager.getCurrentItem()) {
                    albumCoverViewPager.setBackgroundColor(color);
                }
            }
        }, PlaybackUtil.getPosition());
    }
}
