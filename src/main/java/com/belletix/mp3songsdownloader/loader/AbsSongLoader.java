/*
 * Base loader that caches the last delivered result. Starting again hands the cached data back at
 * once and reloads only when there is none or the content changed. Stopping cancels a running
 * load, and reset drops the cache.
 */
package com.belletix.mp3songsdownloader.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads its data in the background once started and keeps the last result for a new caller.
 */
public abstract class AbsSongLoader<D> extends AsyncTaskLoader<D> {
    private D data;

    public AbsSongLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        this.data = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // Delivering the cache first lets a new caller see data without waiting for a reload.
        if (data != null) {
            deliverResult(data);
        }
        // takeContentChanged also clears the flag, so a change seen while stopped triggers exactly
        // one reload here.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Cleared after cancelling, so the next start always loads anew.
        data = null;
    }
}
