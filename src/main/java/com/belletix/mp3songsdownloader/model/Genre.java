/*
 * A media store genre with its song count, parcelable so it can be put in an Intent. The parcel
 * constructor reads id, name and song count in exactly the order writeToParcel writes them, so the
 * two must change together. The fields are final, so a Genre cannot change once built.
 */
package com.belletix.mp3songsdownloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre of the device's media store, passed to GenreDetailActivity as "extra_genre".
 */
public class Genre implements Parcelable {
    public final int id;
    public final String name;
    public final int songCount;

    public Genre(int id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    protected Genre(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.songCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.songCount);
    }

    /**
     * Android uses this to rebuild a Genre from a parcel and to allocate arrays of them.
     */
    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        public Genre createFromParcel(Parcel source) {
            return new Genre(source);
        }

        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
