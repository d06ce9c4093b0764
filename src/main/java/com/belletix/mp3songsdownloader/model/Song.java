/*
 * The song model shared by local and catalog music. A media store row fills every field, while
 * subclasses such as JamendoModel.Content reuse data for an audio URL and override the cover and
 * locality methods. The parcel holds the ten fields in constructor order, and a subclass appends
 * its own fields after them.
 */
package com.belletix.mp3songsdownloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playable track: a row of the device's media store, or a catalog track whose data is its URL.
 */
public class Song implements Parcelable {
    /**
     * One shared instance whose fields are public and mutable, so writing to its fields changes it
     * for every holder.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", "", "", "", -1, -1, -1, -1, -1);

    public int id;
    public String title;
    public String albumName;
    public String artistName;
    /**
     * The file path of a local song, or the audio URL of a catalog track.
     */
    public String data;
    public long duration;
    public int albumId;
    public int artistId;
    public int year;
    public long dateModified;

    /**
     * Leaves every field at its Java default: zero for numbers and null for strings.
     */
    public Song() {
    }

    public Song(int id, String title, String albumName, String artistName, String data, long duration,
                int albumId, int artistId, int year, long dateModified) {
        this.id = id;
        this.title = title;
        this.albumName = albumName;
        this.artistName = artistName;
        this.data = data;
        this.duration = duration;
        this.albumId = albumId;
        this.artistId = artistId;
        this.year = year;
        this.dateModified = dateModified;
    }

    /**
     * Reads in writeToParcel's order; a subclass calls this first and then reads its own fields.
     */
    protected Song(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.albumName = in.readString();
        this.artistName = in.readString();
        this.data = in.readString();
        this.duration = in.readLong();
        this.albumId = in.readInt();
        this.artistId = in.readInt();
        this.year = in.readInt();
        this.dateModified = in.readLong();
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * The cover of a local song is its album art in the media store.
     */
    public String getSongimages() {
        return "content://media/external/audio/albumart/" + albumId;
    }

    /**
     * Content overrides this to return false, which tells a file path in data apart from a URL.
     */
    public boolean isLocalSong() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.albumName);
        dest.writeString(this.artistName);
        dest.writeString(this.data);
        dest.writeLong(this.duration);
        dest.writeInt(this.albumId);
        dest.writeInt(this.artistId);
        dest.writeInt(this.year);
        dest.writeLong(this.dateModified);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public String toString() {
        return "Song{id=" + id + ", title='" + title + "', data='" + data + "'}";
    }
}
