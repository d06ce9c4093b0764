/*
 * Sets both static context fields to the application when it is created, then starts the ad
 * library with a config that reads ad unit ids from string resources and always reports ads as
 * enabled. isDebug reads the debuggable flag through that stored context.
 */
package com.belletix.mp3songsdownloader;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.a.AdManager;

public class App extends Application {

    /**
     * Both names hold the same application context; they are set once in onCreate.
     */
    public static Context context;
    public static Context appContext;

    /**
     * True for the first screen of this process; HomeFragment clears it after the first launch ad.
     */
    public static boolean isFirstLaunch = true;

    public static boolean isDebug() {
        // Returns false before onCreate has run, since context is still null; otherwise true only
        // for a debuggable build.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appContext = this;
        // No purchase exists in this app, so the ads stay enabled.
        AdManager.init(new AdManager.AdConfig() {
            @Override
            public String getInterstitialAdId() {
                return getString(R.string.interstitial_ad_id);
            }

            @Override
            public String getBannerAdId() {
                return getString(R.string.banner_ad_id);
            }

            @Override
            public String getNativeAdId() {
                return getString(R.string.native_ad_id);
            }

            @Override
            public Application getApplication() {
                return App.this;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }
}
