/*
 * Abstract Playlist that reuses the parent's id, name and Parcel constructors, and requires each
 * subclass to build a non-null song list from a Context.
 */
package com.belletix.mp3songsdownloader.model;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public abstract class AbsCustomPlaylist extends Playlist {

    public AbsCustomPlaylist(int id, String name) {
        super(id, name);
    }

    public AbsCustomPlaylist(Parcel in) {
        super(in);
    }

    protected AbsCustomPlaylist() {
    }

    @NonNull
    public abstract ArrayList<Song> getSongs(Context context);
}
