/*
 * Keeps one static list of callbacks that any thread can trigger, always running them on the main
 * thread. Whoever registers with addCallback must later call removeCallback, or the static list
 * keeps holding it.
 */
package com.belletix.mp3songsdownloader.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Callbacks that run on the main thread when the downloads change.
 */
public class Handlers {
    private static final ArrayList<Runnable> callbacks = new ArrayList<>();

    public static void addCallback(Runnable callback) {
        callbacks.add(callback);
    }

    public static void removeCallback(Runnable callback) {
        callbacks.remove(callback);
    }

    /**
     * Runs the callbacks on the main thread; may be called from any thread.
     */
    public static void runCallbacks() {
        // Posting to the main looper lets background threads call this; the loop copies the list
        // so a callback can remove itself mid-run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Runnable callback : new ArrayList<>(callbacks)) {
                    callback.run();
                }
            }
        });
    }
}
