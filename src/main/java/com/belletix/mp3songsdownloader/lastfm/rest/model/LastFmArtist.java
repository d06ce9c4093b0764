/*
 * Gson shape of Last.fm's artist info answer: the artist's name and its pictures, each Image being
 * one size with its URL in text.
 */
package com.belletix.mp3songsdownloader.lastfm.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Last.fm's artist.getinfo answer; artist is null when Last.fm answers an error instead.
 */
public class LastFmArtist {
    public Artist artist;

    public static class Artist {
        public String name;
        public List<Image> image;
    }

    /**
     * One size ("small" to "mega") of a picture, its URL in "#text".
     */
    public static class Image {
        /**
         * The JSON key starts with '#', which a Java name cannot, so the annotation maps it onto
         * text.
         */
        @SerializedName("#text")
        public String text;
        public String size;
    }
}
