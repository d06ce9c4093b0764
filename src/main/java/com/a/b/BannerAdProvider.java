package com.a.b;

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
}
