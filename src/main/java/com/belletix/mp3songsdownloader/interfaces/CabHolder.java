/*
 * Implemented by screens; SongAdapter calls startCab with its selection menu and itself as
 * callback, and keeps the returned bar.
 */
package com.belletix.mp3songsdownloader.interfaces;

import android.support.annotation.NonNull;

import com.afollestad.materialcab.MaterialCab;

/**
 * A screen that can show a selection menu (a contextual action bar) over its toolbar.
 */
public interface CabHolder {

    @NonNull
    MaterialCab startCab(int menuRes, MaterialCab.Callback callback);
}
