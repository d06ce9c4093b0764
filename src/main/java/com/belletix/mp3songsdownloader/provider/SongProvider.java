/*
 * Keeps the list of downloaded songs in a local SQLite table. Each static method builds a helper
 * on the application context, opens the database, does one read or write and closes it again. The
 * methods are synchronized on the class, so no two of them overlap. Saving first deletes any row
 * with the song's path, and deleting also works by path, so rows are matched by path.
 */
package com.belletix.mp3songsdownloader.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.belletix.mp3songsdownloader.model.DownloadSong;
import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;

/**
 * The table of downloaded songs, with the columns of DownloadSong.createContentValues. Each call
 * opens and closes the database; the calls are serialised on this class.
 */
public class SongProvider extends SQLiteOpenHelper {
    private static final String TABLE = "downloads";

    private SongProvider(Context context) {
        // The application context outlives whatever caller passed its context in. The version is 1
        // and onUpgrade does nothing, so raising the version alone leaves the table as it is.
        super(context.getApplicationContext(), "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These columns must match the keys DownloadSong.createContentValues writes and the
        // columns cursorToDownloadSong reads.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER, title TEXT, albumName TEXT, artistName TEXT,"
                + " path TEXT, duration INTEGER, image TEXT, newdownload INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The downloaded songs as DownloadSongs, the newest first.
     */
    @NonNull
    public static synchronized ArrayList<Song> getDownloadedSongs(@NonNull Context context) {
        ArrayList<Song> songs = new ArrayList<>();
        // getWritableDatabase creates the table through onCreate on first use, even for this read.
        SQLiteDatabase db = new SongProvider(context).getWritableDatabase();
        // A new row gets a rowid above the existing ones, so descending rowid puts the latest save
        // first, and re-saving a path moves that song to the top.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "rowid DESC");
        while (cursor.moveToNext()) {
            songs.add(DownloadSong.cursorToDownloadSong(cursor));
        }
        cursor.close();
        db.close();
        return songs;
    }

    /**
     * Saves the song's row; a row with the same path is replaced.
     */
    public static synchronized void saveDownloadSong(@NonNull Context context, @NonNull DownloadSong song) {
        SQLiteDatabase db = new SongProvider(context).getWritableDatabase();
        // The table has no unique key, so deleting first is what keeps one row per path.
        db.delete(TABLE, "path = ?", new String[]{song.data});
        db.insert(TABLE, null, DownloadSong.createContentValues(song));
        db.close();
    }

    /**
     * Deletes the row of the song at this path.
     */
    public static synchronized void deleteDownloadSong(@NonNull Context context, @NonNull String path) {
        SQLiteDatabase db = new SongProvider(context).getWritableDatabase();
        // A path with no row deletes nothing and raises no error.
        db.delete(TABLE, "path = ?", new String[]{path});
        db.close();
    }
}
