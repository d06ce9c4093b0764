/*
 * Builds artists from the songs MediaQuery returns rather than from the media store's artist
 * table. It groups songs by artist name, ignoring case, and counts the songs under each name.
 * Without storage permission the song list is empty, and so is the artist list.
 */
package com.belletix.mp3songsdownloader.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belletix.mp3songsdownloader.media.MediaQuery;
import com.belletix.mp3songsdownloader.model.Artist;
import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The artists of the media store's music, gathered from its songs.
 */
public class ArtistRepository {

    /**
     * One artist per name with its song count, sorted by name ignoring case.
     */
    @NonNull
    public static ArrayList<Artist> getAllArtists(@NonNull Context context) {
        // Names differing only in case, such as "The Band" and "the band", merge into one artist,
        // which keeps the id and spelling of the first song seen in title order.
        TreeMap<String, Artist> artists = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Song song : MediaQuery.getSongs(MediaQuery.query(context, null, null))) {
            Artist artist = artists.get(song.artistName);
            if (artist == null) {
                artist = new Artist(song.artistId, song.artistName, 0);
                artists.put(song.artistName, artist);
            }
            // Incremented for every song, so the count equals the artist's number of music rows.
            artist.songCount++;
        }
        return new ArrayList<>(artists.values());
    }
}
