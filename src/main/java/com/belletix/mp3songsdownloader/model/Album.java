/*
 * Represents an album as nothing more than a list of songs: every album property is read from the
 * first song, with Song.EMPTY_SONG standing in when the list is empty. The list is written as a
 * typed Parcel list and rebuilt with Song.CREATOR. Equality and hashing depend on the list alone.
 */
package com.belletix.mp3songsdownloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class Album implements Parcelable {
    public final ArrayList<Song> songs;

    public Album() {
        songs = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through this album.
     */
    public Album(ArrayList<Song> songs) {
        this.songs = songs;
    }

    protected Album(Parcel in) {
        songs = in.createTypedArrayList(Song.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(songs);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public String getArtistName() {
        return safeGetFirstSong().getArtistName();
    }

    public int getId() {
        return safeGetFirstSong().albumId;
    }

    public int getSongCount() {
        return songs.size();
    }

    public long getDateModified() {
        return safeGetFirstSong().dateModified;
    }

    public String getTitle() {
        return safeGetFirstSong().getAlbumName();
    }

    public int getYear() {
        return safeGetFirstSong().year;
    }

    public int getArtistId() {
        return safeGetFirstSong().artistId;
    }

    @NonNull
    public Song safeGetFirstSong() {
        // Returning the shared EMPTY_SONG instead of null lets getId, getYear and the other
        // getters run on an album with no songs, giving that song's values.
        return songs.isEmpty() ? Song.EMPTY_SONG : songs.get(0);
    }

    @Override
    public String toString() {
        return "Album{" +
                "songs=" + songs +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Album album = (Album) o;

        // Two albums are equal when their lists hold equal songs in the same order; a different
        // order gives unequal albums.
        return songs != null ? songs.equals(album.songs) : album.songs == null;
    }

    @Override
    public int hashCode() {
        return songs != null ? songs.hashCode() : 0;
    }
}
