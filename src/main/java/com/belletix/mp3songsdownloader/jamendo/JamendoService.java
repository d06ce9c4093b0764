/*
 * Declares the Retrofit calls on Jamendo's v3 API and the Gson shapes of their answers. Both calls
 * carry JSON format and the client id in the path and take an order and a result limit as query
 * parameters. Each answers with an Answer whose headers hold the status and any error message and
 * whose results list the tracks or albums.
 */
package com.belletix.mp3songsdownloader.jamendo;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Jamendo API v3 calls the app makes, and their JSON answers.
 */
public interface JamendoService {
    /**
     * Joined into both request paths at compile time, so every call sends this value.
     */
    String CLIENT_ID = "YOUR_JAMENDO_CLIENT_ID";

    /**
     * A null tags value is left out of the query, so no tag filter applies.
     */
    @GET("tracks/?format=json&client_id=" + CLIENT_ID)
    Call<Answer<Track>> getTracks(
            @Query("tags") @Nullable String tags,
            @Query("order") String order,
            @Query("limit") int limit);

    /**
     * Same order and limit as getTracks but with no tag filter; each Album in the answer lists its
     * own tracks.
     */
    @GET("albums/tracks/?format=json&client_id=" + CLIENT_ID)
    Call<Answer<Album>> getAlbums(
            @Query("order") String order,
            @Query("limit") int limit);

    /**
     * results holds the items, while headers.status and errorMessage report whether the request
     * failed.
     */
    class Answer<T> {
        public Headers headers;
        public List<T> results;
    }

    class Headers {
        public String status;
        @SerializedName("error_message")
        public String errorMessage;
    }

    class Track {
        public String id;
        public String name;
        public long duration;
        @SerializedName("artist_name")
        public String artistName;
        @SerializedName("album_name")
        public String albumName;
        public String releasedate;
        public String image;
        public String audio;
    }

    /**
     * Its tracks carry only their own fields; the album gives the rest.
     */
    class Album {
        public String name;
        @SerializedName("artist_name")
        public String artistName;
        public String releasedate;
        public String image;
        public List<Track> tracks;
    }
}
