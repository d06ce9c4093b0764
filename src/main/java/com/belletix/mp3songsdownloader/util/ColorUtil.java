/*
 * Judges lightness by weighted luminance and darkens light colours until they suit white text.
 */
package com.belletix.mp3songsdownloader.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Darkens the colour step by step until white text reads on it.
     */
    public static int shiftBackgroundColorForLightText(int color) {
        while (isColorLight(color)) {
            // Each pass scales red, green and blue by 0.9 and keeps alpha; white takes five
            // passes: 255, 229, 206, 185, 166, 149.
            color = Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.9f),
                    (int) (Color.green(color) * 0.9f), (int) (Color.blue(color) * 0.9f));
        }
        return color;
    }

    public static boolean isColorLight(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // Light means luminance above 60% of 255.
        return darkness < 0.4;
    }
}
