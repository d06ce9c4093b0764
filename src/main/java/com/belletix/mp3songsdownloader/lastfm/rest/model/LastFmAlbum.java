/*
 * Gson shape of Last.fm's album info answer, reusing LastFmArtist.Image for its pictures, one
 * entry per size.
 */
package com.belletix.mp3songsdownloader.lastfm.rest.model;

import java.util.List;

/**
 * Last.fm's album.getinfo answer; album is null when Last.fm answers an error instead.
 */
public class LastFmAlbum {
    public Album album;

    public static class Album {
        public String name;
        public String artist;
        public List<LastFmArtist.Image> image;
    }
}
