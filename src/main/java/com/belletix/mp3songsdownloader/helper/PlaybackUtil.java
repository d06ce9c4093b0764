/*
 * Holds all playback state in static fields: the queue, the current position, one lazily built
 * MediaPlayer and whether to start once prepared. playSongs replaces the queue and calls playAt,
 * which resets the player, points it at the song's data and prepares it asynchronously. The
 * prepared listener starts playback when asked and the completion listener moves to the next song.
 * Each change posts one pass over the listeners to the main thread.
 */
package com.belletix.mp3songsdownloader.helper;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The playing queue, played in order with one MediaPlayer; listeners hear of each change on the
 * main thread.
 */
public class PlaybackUtil {
    private static final String TAG = "PlaybackUtil";

    private static final ArrayList<Song> playingQueue = new ArrayList<>();
    private static final ArrayList<Runnable> listeners = new ArrayList<>();
    /**
     * -1 until something is queued; getCurrentSong then returns Song.EMPTY_SONG.
     */
    private static int position = -1;
    private static MediaPlayer player;
    /**
     * Read when preparation ends; auto-advance sets it true, so songs reached that way always
     * start.
     */
    private static boolean playWhenPrepared;

    public static void openAndShuffleQueue(ArrayList<Song> songs, boolean startPlaying) {
        // Shuffles a copy, so the caller's list keeps its order; playing starts at the shuffled
        // list's first song.
        ArrayList<Song> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled);
        playSongs(shuffled, 0, startPlaying);
    }

    /**
     * Replaces the queue with a copy of songs and plays the one at position; an empty list or a
     * position outside it leaves the queue as it was.
     */
    public static void playSongs(ArrayList<Song> songs, int position, boolean startPlaying) {
        // This parameter shadows the field; playAt stores it.
        if (position < 0 || position >= songs.size()) return;
        playingQueue.clear();
        playingQueue.addAll(songs);
        playWhenPrepared = startPlaying;
        playAt(position);
    }

    private static void playAt(int newPosition) {
        position = newPosition;
        // Built on first play and kept, so its listeners are attached only once.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (playWhenPrepared) mp.start();
                    notifyListeners();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The next song plays; after the last one the queue stops.
                    if (position + 1 < playingQueue.size()) {
                        playWhenPrepared = true;
                        playAt(position + 1);
                    }
                }
            });
        }
        // Returns the player to idle so a new data source can be set, even mid-play.
        player.reset();
        try {
            player.setDataSource(playingQueue.get(position).data);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "Cannot play " + playingQueue.get(position).data, e);
        }
        notifyListeners();
    }

    public static ArrayList<Song> getPlayingQueue() {
        // The live list, not a copy; changing it changes the queue.
        return playingQueue;
    }

    public static int getPosition() {
        return position;
    }

    public static Song getCurrentSong() {
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : Song.EMPTY_SONG;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners() {
        // Posted even when already on the main thread, so listeners run after the current call
        // returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy so a listener may add or remove listeners while running.
                for (Runnable listener : new ArrayList<>(listeners)) {
                    listener.run();
                }
            }
        });
    }
}
