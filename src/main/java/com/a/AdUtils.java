/*
 * Static helpers for the ad library that read the shared context's display metrics and ask the ad
 * config whether ads are off.
 */
package com.a;

import android.content.Context;

public class AdUtils {

    /**
     * The application context wrapper, set by AdController.init.
     */
    public static Context context;

    /**
     * Premium means the config switched the ads off.
     */
    public static boolean isPremium() {
        return !AdController.getConfig().isEnabled();
    }

    /**
     * Rounds to the nearest pixel: 2.5 dp at density 3.0 gives 7.5, so 8 px; context must be set
     * before any call here.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int screenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
