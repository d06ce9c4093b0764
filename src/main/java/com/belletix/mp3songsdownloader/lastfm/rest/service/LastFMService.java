/*
 * Declares Retrofit calls to the Last.fm JSON API: each @GET path fixes the format, autocorrect,
 * the API key and the method name, and the annotated parameters are appended as query values or a
 * header. The relative path resolves against the base URL of whatever Retrofit instance creates
 * this service.
 */
package com.belletix.mp3songsdownloader.lastfm.rest.service;

import android.support.annotation.Nullable;

import com.belletix.mp3songsdownloader.lastfm.rest.model.LastFmAlbum;
import com.belletix.mp3songsdownloader.lastfm.rest.model.LastFmArtist;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface LastFMService {
    String API_KEY = "YOUR_LASTFM_API_KEY";

    @GET("?format=json&autocorrect=1&api_key=" + API_KEY + "&method=album.getinfo")
    Call<LastFmAlbum> getAlbumInfo(
            @Query("album") String album,
            @Query("artist") String artist,
            @Query("lang") @Nullable String language
    );

    /**
     * A null language or maxStale is left out of the request by Retrofit; maxStale is sent as
     * Cache-Control, so a value such as a max-stale directive can let an HTTP cache answer with an
     * older response.
     */
    @GET("?format=json&autocorrect=1&api_key=" + API_KEY + "&method=artist.getinfo")
    Call<LastFmArtist> getArtistInfo(
            @Query("artist") String artist,
            @Query("lang") @Nullable String language,
            @Header("Cache-Control") @Nullable String maxStale);
}
