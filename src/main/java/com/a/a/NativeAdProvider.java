package com.a.a;

import android.view.View;

import com.facebook.ads.NativeAd;

public interface NativeAdProvider {


    /**
     * nativeMode true reports a raw NativeAd through onNativeAdLoaded; false reports a filled view
     * through onViewLoaded.
     */
    void loadAd(boolean nativeMode, String placementId);

    void loadAdsManager(String placementId);

    void setListener(NativeAdListener listener);


    NativeAd getNativeAd();

    NativeAd getNextNativeAd();

    /**
     * Drops the current ad; with reload true, loads a new one for placementId in the last mode.
     */
    void release(boolean reload, String placementId);


    interface NativeAdListener {
        void onAdRequested(View view);

        void onViewLoaded(View view);

        void onNativeAdLoaded(NativeAd nativeAd);

        void onError(int errorCode, String errorMessage);

    }

}
