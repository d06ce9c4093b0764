/*
 * Starts the shared list screen with this class as the activity to launch, the localized
 * recommended-section title as its heading and null as the final argument.
 */
package com.belletix.mp3songsdownloader.ui.activities;

import android.app.Activity;

import com.belletix.mp3songsdownloader.R;

/**
 * The recommended tracks: HomeListActivity for the recommended section (type 1).
 */
public class HomeRecomActivity extends HomeListActivity {

    public static void start(Activity activity) {
        start(activity, HomeRecomActivity.class, 1, activity.getString(R.string.section_recommended), null);
    }
}
