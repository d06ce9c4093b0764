package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the events an AdView reports, each empty by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
