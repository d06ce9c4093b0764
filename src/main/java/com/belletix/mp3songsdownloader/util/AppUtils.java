/*
 * Static helpers with no state beyond the two static fields: measurement conversions, checks and
 * launches of other installed apps, and playback of one song. Each call stands alone, so no call
 * order is needed.
 */
package com.belletix.mp3songsdownloader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.belletix.mp3songsdownloader.helper.PlaybackUtil;
import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils {

    /**
     * Runs the app's network and disk work off the main thread.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * The package of the app that the grid screen recommends; empty when none is configured.
     */
    public static String recommendedPackage = "";

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // Reads the system resources rather than a context's, so it needs no context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app when it is installed, else its store page.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // No launch intent means the app is absent or has no launcher entry, so its store page
            // is opened instead.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Needed because the context may be a non-activity one, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app to handle the market link, are only logged.
            e.printStackTrace();
        }
    }

    public static void playSong(Activity activity, Song song) {
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song);
        // The song becomes a fresh one-item queue that starts at index 0.
        PlaybackUtil.playSongs(songs, 0, true);
        AnalyticsEvents.logPlay(song.getTitle());
    }
}
