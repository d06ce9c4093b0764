/*
 * One helper for tinting fast-scroll lists; it relies on ColorUtil's lightness test to pick the
 * popup text colour.
 */
package com.belletix.mp3songsdownloader.util;

import android.content.Context;
import android.graphics.Color;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ViewUtil {

    /**
     * Colours the fast-scroll thumb and its popup with the accent, the popup's text readable on it.
     */
    public static void setUpFastScrollRecyclerViewColor(Context context, FastScrollRecyclerView recyclerView, int accentColor) {
        recyclerView.setThumbColor(accentColor);
        recyclerView.setPopupBgColor(accentColor);
        // Black on light accents, white on dark: white (darkness 0) gets black text, while a deep
        // navy gets white.
        recyclerView.setPopupTextColor(ColorUtil.isColorLight(accentColor) ? Color.BLACK : Color.WHITE);
    }
}
