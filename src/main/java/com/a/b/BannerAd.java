/*
 * Wraps one AdMob AdView. It registers itself as the view's listener and passes each load, fail,
 * open and close event on to a second listener, noting in a flag when a banner has loaded. destroy
 * releases the view and drops it, after which pause, resume, setup and loadAd do nothing.
 */
package com.a.b;

import com.a.AdManager;
import com.a.AdUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd extends AdListener {


    private AdView adView;

    private AdListener listener;
    private volatile boolean loaded = false;

    public BannerAd(AdView adView) {
        this.adView = adView;
        // setAdListener has to be called before the view reports anything, since each callback
        // below forwards to that listener without a null check.
        this.adView.setAdListener(this);
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Detaches this object from the destroyed view before the reference is dropped.
            adView.setAdListener(null);
            adView = null;
        }
    }

    public AdView getAdView() {
        return adView;
    }

    public boolean isLoaded() {
        return loaded;
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();
        listener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Set before the forward, so the listener already sees isLoaded as true.
        loaded = true;
        listener.onAdLoaded();

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        listener.onAdOpened();

    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }


    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the view the config's banner id and the standard banner size, then loads it; loads
     * nothing while the ads are switched off, as BannerAdLoader.load does.
     */
    public void setup(AdManager.AdConfig config) {
        if (adView != null && !AdUtils.isPremium()) {
            adView.setAdUnitId(config.getBannerAdId());
            adView.setAdSize(AdSize.BANNER);
            loadAd(new AdRequest.Builder().build());
        }
    }

    public void loadAd(AdRequest request) {
        if (adView != null) {
            adView.loadAd(request);
        }

    }


}
