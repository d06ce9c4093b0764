/*
 * Builds the Last.fm Retrofit service once per client, reading the base URL from the app's
 * preferences at construction and decoding answers with Gson. A later change to that setting takes
 * effect only in a newly built client.
 */
package com.belletix.mp3songsdownloader.lastfm.rest;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belletix.mp3songsdownloader.lastfm.rest.service.LastFMService;
import com.belletix.mp3songsdownloader.util.PreferenceUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds LastFMService on the Last.fm base-URL setting.
 */
public class LastFMRestClient {
    private final LastFMService apiService;

    public LastFMRestClient(@NonNull Context context) {
        // Retrofit rejects a base URL that does not end in a slash, so the stored setting has to
        // keep one.
        apiService = new Retrofit.Builder()
                .baseUrl(PreferenceUtil.getInstance(context).getLastFmBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LastFMService.class);
    }

    public LastFMService getApiService() {
        return apiService;
    }
}
