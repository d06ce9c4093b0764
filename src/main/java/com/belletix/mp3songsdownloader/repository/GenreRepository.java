/*
 * Lists the media store's genres with their song counts, and fetches one genre's songs by querying
 * that genre's members table through MediaQuery, so the same music filter and column order apply.
 * getAllGenres runs one members query per genre, so its work grows with the number of genres.
 */
package com.belletix.mp3songsdownloader.repository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Genres;
import android.support.annotation.NonNull;

import com.belletix.mp3songsdownloader.media.MediaQuery;
import com.belletix.mp3songsdownloader.model.Genre;
import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;

/**
 * The media store's genres and their songs.
 */
public class GenreRepository {

    /**
     * Every genre sorted by name with the number of its songs; genres without songs are kept.
     */
    @NonNull
    public static ArrayList<Genre> getAllGenres(@NonNull Context context) {
        ArrayList<Genre> genres = new ArrayList<>();
        // Only id and name are fetched, which the reads at index 0 and 1 below rely on.
        Cursor cursor = context.getContentResolver().query(Genres.EXTERNAL_CONTENT_URI,
                new String[]{Genres._ID, Genres.NAME}, null, null, Genres.NAME);
        if (cursor == null) return genres;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // The count covers music rows only, so a genre whose members are not music is listed
            // with 0.
            genres.add(new Genre(id, cursor.getString(1), getSongs(context, id).size()));
        }
        cursor.close();
        return genres;
    }

    /**
     * The genre's songs sorted by title.
     */
    @NonNull
    public static ArrayList<Song> getSongs(@NonNull Context context, int genreId) {
        return MediaQuery.getSongs(MediaQuery.query(context,
                Genres.Members.getContentUri("external", genreId), null, null));
    }
}
