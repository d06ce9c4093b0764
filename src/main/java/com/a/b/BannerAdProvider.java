package com.a.b;

import com.a.AdManager;
import com.google.android.gms.ads.AdRequest;

/**
 * The controller's single banner loader implements this, and the dialog presenter shares it.
 */
public interface BannerAdProvider {

    BannerAd getBannerAd();

    void pause();

    void destroy();

    AdRequest getAdRequest();

    boolean isLoaded();

    /**
     * Loads the banner; it shows once loaded. Nothing loads while the ads are switched off.
     */
    void load();

    /**
     * Shows the banner, loading it first when it has not loaded yet.
     */
    void show();

    /**
     * A new banner of its own, e.g. for a list row; set it up with getBannerConfig.
     */
    BannerAd createBannerAd();

    AdManager.AdConfig getBannerConfig();
}
