/*
 * A playlist's id and name, parcelable so it can travel in an Intent or Bundle; the no-argument
 * form gives id -1 and an empty name. The parcel constructor reads id and then name, in the order
 * writeToParcel writes them, so the two must change together.
 */
package com.belletix.mp3songsdownloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Parcelable {
    public final int id;
    public final String name;

    public Playlist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Playlist() {
        this.id = -1;
        this.name = "";
    }

    protected Playlist(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Android uses this to rebuild a Playlist from a parcel and to allocate arrays of them.
     */
    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        public Playlist createFromParcel(Parcel source) {
            return new Playlist(source);
        }

        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
