/*
 * One media store artist as ArtistRepository builds it: the artist id of its first song in title
 * order, its name and a song count the repository increments once per song.
 */
package com.belletix.mp3songsdownloader.model;

/**
 * An artist of the device's media store with the number of its songs.
 */
public class Artist {
    public int id;
    public String name;
    public int songCount;

    public Artist(int id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
