/*
 * Starts the genre detail screen from any activity, handing it the chosen Genre under the
 * "extra_genre" extra; tests build this same intent directly.
 */
package com.belletix.mp3songsdownloader.util;

import android.app.Activity;
import android.content.Intent;

import com.belletix.mp3songsdownloader.model.Genre;
import com.belletix.mp3songsdownloader.ui.activities.GenreDetailActivity;

public class ActivityNavigator {

    public static void goToGenre(Activity activity, Genre genre) {
        activity.startActivity(new Intent(activity, GenreDetailActivity.class).putExtra("extra_genre", genre));
    }
}
