package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Audience Network's NativeAdsManager: loads a batch of native ads and hands them out
 * in turn, starting over after the last.
 */
public class NativeAdsManager {

    private final List<NativeAd> ads = new ArrayList<>();
    private int loadedCount;
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        for (int i = 0; i < count; i++) {
            ads.add(new NativeAd(context, placementId));
        }
    }

    public void loadAds() {
        for (NativeAd ad : ads) {
            ad.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    loadedCount++;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            ad.loadAd();
        }
    }

    /** True once every ad of the batch has loaded. */
    public boolean isLoaded() {
        return !ads.isEmpty() && loadedCount == ads.size();
    }

    public NativeAd nextNativeAd() {
        NativeAd ad = ads.get(next);
        next = (next + 1) % ads.size();
        return ad;
    }
}
