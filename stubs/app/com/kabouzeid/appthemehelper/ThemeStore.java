// Stand-in for app-theme-helper's ThemeStore: the accent and primary colours of the theme.
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.appcompat.R;

public final class ThemeStore {
    public static int accentColor(Context context) {
        return color(context, R.attr.colorAccent);
    }

    public static int primaryColor(Context context) {
        return color(context, R.attr.colorPrimary);
    }

    /**
     * Only the theme attribute is read, 0 if unset, not the colours ThemeStore saves in its
     * preferences.
     */
    private static int color(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
