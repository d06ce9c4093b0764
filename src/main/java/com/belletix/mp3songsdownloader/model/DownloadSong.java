/*
 * Extends Song with an image string, a download URL and a new-download flag, and reports itself as
 * not local. It moves data three ways: through a Parcel after Song's own fields, into
 * ContentValues for a database row, and back out of a Cursor using the same column names.
 * downloadUrl travels only through the Parcel, and the flag is stored as 1 or 0.
 */
package com.belletix.mp3songsdownloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

public class DownloadSong extends Song {
    public String image;
    public String downloadUrl;
    /**
     * Defaults to true, so a song made with the no-argument constructor counts as a new download
     * until changed.
     */
    public boolean isNewDowload = true;

    public DownloadSong() {
    }

    public DownloadSong(String title, String albumName, String artistName, String data, long duration, String image, int id, boolean isNewDowload) {
        this.title = title;
        this.albumName = albumName;
        this.artistName = artistName;
        this.data = data;
        this.duration = duration;
        this.image = image;
        this.id = id;
        this.isNewDowload = isNewDowload;
    }


    /**
     * Reads in the exact order writeToParcel writes: Song's fields first, then image, downloadUrl
     * and the flag byte; reordering one side without the other shifts every later field.
     */
    protected DownloadSong(Parcel in) {
        super(in);
        image = in.readString();
        downloadUrl = in.readString();
        isNewDowload = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(image);
        dest.writeString(downloadUrl);
        dest.writeByte((byte) (isNewDowload ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Keys must match the columns read by cursorToDownloadSong; data is stored under path.
     */
    public static ContentValues createContentValues(DownloadSong song) {
        ContentValues values = new ContentValues();
        values.put("title", song.title);
        values.put("albumName", song.albumName);
        values.put("artistName", song.artistName);
        values.put("path", song.data);
        values.put("duration", song.duration);
        values.put("image", song.image);
        values.put("id", song.id);
        values.put("newdownload", song.isNewDowload ? 1 : 0);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if any column is absent; a stored
     * newdownload value other than 1 reads as false.
     */
    public static DownloadSong cursorToDownloadSong(final Cursor cursor) {
        DownloadSong song = new DownloadSong();

        song.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        song.albumName = cursor.getString(cursor.getColumnIndexOrThrow("albumName"));
        song.artistName = cursor.getString(cursor.getColumnIndexOrThrow("artistName"));
        song.data = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        song.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        song.image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        song.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        song.isNewDowload = cursor.getInt(cursor.getColumnIndexOrThrow("newdownload")) == 1;

        return song;
    }


    @Override
    public boolean isLocalSong() {
        return false;
    }

    @Override
    public String getSongimages() {
        return image;
    }

    public static final Creator<DownloadSong> CREATOR = new Creator<DownloadSong>() {
        @Override
        public DownloadSong createFromParcel(Parcel in) {
            return new DownloadSong(in);
        }

        @Override
        public DownloadSong[] newArray(int size) {
            return new DownloadSong[size];
        }
    };
}
