/*
 * A two-step builder: from takes a request manager and song, generatePalette moves to
 * PaletteBuilder, and build returns a bitmap request for the song's image with the default art as
 * placeholder and error image. checkIgnoreMediaStore returns the same builder unchanged, so it can
 * sit in a chain.
 */
package com.belletix.mp3songsdownloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.model.Song;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Glide requests for a song's cover, with the default art while it loads or when it fails.
 */
public class SongGlideRequest {

    public static class Builder {
        private final RequestManager requestManager;
        private final Song song;

        /**
         * Private, so instances come only from from.
         */
        private Builder(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public static Builder from(@NonNull RequestManager requestManager, Song song) {
            return new Builder(requestManager, song);
        }

        /**
         * The cover is always the song's own image: the media store's album art for a local song,
         * the catalog's image otherwise. This app has no setting to read it elsewhere.
         */
        public Builder checkIgnoreMediaStore(Context context) {
            return this;
        }

        /**
         * The palette is computed from a bitmap, so the request loads one.
         */
        public PaletteBuilder generatePalette(Context context) {
            return new PaletteBuilder(this);
        }
    }

    public static class PaletteBuilder {
        private final Builder builder;

        /**
         * Reached only through generatePalette, which passes the Builder holding the request
         * manager and song.
         */
        private PaletteBuilder(Builder builder) {
            this.builder = builder;
        }

        public BitmapRequestBuilder<String, Bitmap> build() {
            // asBitmap makes the request deliver a Bitmap, matching the declared return type.
            return builder.requestManager.load(builder.song.getSongimages())
                    .asBitmap()
                    .placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art);
        }
    }
}
