/*
 * Static wrappers that pass a tag and message on to Android's Log at warn or info level.
 */
package com.a;

import android.util.Log;

/**
 * The ad library's log.
 */
public class AdLog {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
