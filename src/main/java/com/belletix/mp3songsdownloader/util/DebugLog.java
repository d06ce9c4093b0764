/*
 * Writes verbose log messages only when App.isDebug() returns true; otherwise drops them.
 */
package com.belletix.mp3songsdownloader.util;

import android.util.Log;

import com.belletix.mp3songsdownloader.App;

public class DebugLog {

    public static void logDebug(String tag, String msg) {
        if (App.isDebug())
            Log.v(tag, msg);
    }
}
