/*
 * Wraps the app's default shared preferences in one cached instance, giving typed getters with
 * defaults for the catalog and Last.fm base URLs, the artist grid sizes and thumbnails, and a
 * one-way recommendation flag. getInstance must be called first; every getter then reads the same
 * preferences. The keys are public so other code can write these entries directly, as the tests do
 * for the grid sizes.
 */
package com.belletix.mp3songsdownloader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.belletix.mp3songsdownloader.R;

public final class PreferenceUtil {
    public static final String JAMENDO_BASE_URL = "jamendo_base_url";
    public static final String LASTFM_BASE_URL = "lastfm_base_url";
    public static final String ARTIST_GRID_SIZE = "artist_grid_size";
    public static final String ARTIST_GRID_SIZE_LAND = "artist_grid_size_land";
    public static final String ARTIST_THUMBNAILS = "artist_thumbnails";
    private static final String RECOMMENDATION_CLICKED = "recommendation_clicked";

    private static PreferenceUtil sInstance;

    private final Context context;
    private final SharedPreferences mPreferences;

    private PreferenceUtil(@NonNull final Context context) {
        // Holds the application context, never the caller's, so the static instance does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public static PreferenceUtil getInstance(@NonNull final Context context) {
        // Follows the current application, whose preferences these are.
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new PreferenceUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerOnSharedPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener) {
        // SharedPreferences keeps listeners only weakly, so callers must hold a strong reference
        // to theirs or it may stop being called.
        mPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    public void unregisterOnSharedPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * The catalog's base URL: the setting when one is stored, else the real host from the resources.
     */
    public String getJamendoBaseUrl() {
        return mPreferences.getString(JAMENDO_BASE_URL, context.getString(R.string.jamendo_base_url));
    }

    public String getLastFmBaseUrl() {
        // Same rule as the catalog URL, falling back to the Last.fm host string from the
        // resources.
        return mPreferences.getString(LASTFM_BASE_URL, context.getString(R.string.lastfm_base_url));
    }

    public void setRecommendationClicked() {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // showRecommendation sees it immediately.
        mPreferences.edit().putBoolean(RECOMMENDATION_CLICKED, true).apply();
    }

    public boolean showRecommendation() {
        // True until setRecommendationClicked has run once; nothing in this class sets it back.
        return !mPreferences.getBoolean(RECOMMENDATION_CLICKED, false);
    }

    public int getArtistGridSize(Context context) {
        // Portrait defaults to 2 columns and landscape to 3; the tests store 1 and 4 and see those
        // spans.
        return mPreferences.getInt(ARTIST_GRID_SIZE, 2);
    }

    public int getArtistGridSizeLand(Context context) {
        return mPreferences.getInt(ARTIST_GRID_SIZE_LAND, 3);
    }

    public boolean isArtistThumbnailEnabled() {
        // Thumbnails are on unless the setting is stored as false.
        return mPreferences.getBoolean(ARTIST_THUMBNAILS, true);
    }
}
