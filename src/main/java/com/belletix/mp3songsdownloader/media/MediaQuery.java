/*
 * Reads music from the device's media store. query builds a selection that always requires
 * IS_MUSIC to be 1 and ANDs the caller's filter onto it. getSongs walks the resulting cursor and
 * closes it, and getSong maps one row by column position, so it depends on the cursor having
 * SONG_PROJECTION's columns in that order. A SecurityException from the resolver becomes a null
 * cursor, which getSongs turns into an empty list.
 */
package com.belletix.mp3songsdownloader.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;

/**
 * Queries the media store's music and turns its rows into songs.
 */
public class MediaQuery {
    // The column order is the order getSong reads them in.
    public static final String[] SONG_PROJECTION = {
            AudioColumns._ID,
            AudioColumns.TITLE,
            AudioColumns.ALBUM,
            AudioColumns.ARTIST,
            AudioColumns.DATA,
            AudioColumns.DURATION,
            AudioColumns.ALBUM_ID,
            AudioColumns.ARTIST_ID,
            AudioColumns.YEAR,
            AudioColumns.DATE_MODIFIED
    };

    /**
     * The music rows of the audio media table matching where, sorted by title; null when the
     * media store gives no cursor.
     */
    @Nullable
    public static Cursor query(@NonNull Context context, @Nullable String where, @Nullable String[] args) {
        return query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, args);
    }

    /**
     * The same query on another table of audio rows, such as a genre's members.
     */
    @Nullable
    public static Cursor query(@NonNull Context context, @NonNull Uri uri, @Nullable String where, @Nullable String[] args) {
        // The caller's condition is bracketed so an OR inside it cannot bypass the music test; for
        // example, where "artist=?" gives "is_music=? AND (artist=?)".
        String selection = AudioColumns.IS_MUSIC + "=?" + (where == null ? "" : " AND (" + where + ")");
        // The first argument answers the IS_MUSIC placeholder, so the caller's args shift one
        // place right; args {"x"} become {"1", "x"}.
        String[] selectionArgs = new String[1 + (args == null ? 0 : args.length)];
        selectionArgs[0] = "1";
        if (args != null) System.arraycopy(args, 0, selectionArgs, 1, args.length);
        try {
            return context.getContentResolver().query(uri, SONG_PROJECTION, selection, selectionArgs, AudioColumns.TITLE);
        } catch (SecurityException e) {
            // No permission to read the storage.
            return null;
        }
    }

    /**
     * Reads every row of the cursor from its first, then closes it; a null cursor gives an empty list.
     */
    @NonNull
    public static ArrayList<Song> getSongs(@Nullable Cursor cursor) {
        ArrayList<Song> songs = new ArrayList<>();
        if (cursor == null) return songs;
        // moveToFirst is false on an empty cursor, so no song is added, but the cursor is still
        // closed below.
        if (cursor.moveToFirst()) {
            do {
                songs.add(getSong(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return songs;
    }

    /**
     * The song at the cursor's current row, which has the columns of SONG_PROJECTION.
     */
    @NonNull
    public static Song getSong(@NonNull Cursor cursor) {
        // Indexes follow SONG_PROJECTION: 0 id, 1 title, 2 album, 3 artist, 4 data, 5 duration, 6
        // album id, 7 artist id, 8 year, 9 date modified. Reordering the projection means changing
        // these indexes too.
        return new Song(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getLong(5), cursor.getInt(6), cursor.getInt(7),
                cursor.getInt(8), cursor.getLong(9));
    }
}
