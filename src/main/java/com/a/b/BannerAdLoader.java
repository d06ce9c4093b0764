/*
 * Builds one banner view from the config and context, keeps it hidden, and makes it visible from
 * the listener once an ad loads. load starts a request through BannerAd.setup unless ads are
 * switched off. show either reveals a banner that has already loaded or falls back to load. The
 * remaining methods pass pause, destroy and state queries on to the one BannerAd.
 */
package com.a.b;

import android.content.Context;
import android.view.View;

import com.a.AdManager;
import com.a.AdUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Holds the app's one banner for the config's banner id. Its view stays hidden until an ad has
 * loaded; the launcher activity places it at its bottom.
 */
public class BannerAdLoader implements BannerAdProvider {

    private AdManager.AdConfig config;
    private Context context;
    private BannerAd bannerAd;
    /**
     * Built once and returned by every getAdRequest call.
     */
    private AdRequest adRequest = new AdRequest.Builder().build();

    public BannerAdLoader(AdManager.AdConfig config, Context context) {
        this.config = config;
        this.context = context;
        // Needs context, so it must come after that field is set; the view starts hidden so no
        // empty slot shows before an ad arrives.
        bannerAd = createBannerAd();
        bannerAd.getAdView().setVisibility(View.GONE);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A destroyed banner has no view left to show.
                if (bannerAd.getAdView() != null) {
                    bannerAd.getAdView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void load() {
        if (!AdUtils.isPremium()) {
            bannerAd.setup(config);
        }
    }

    @Override
    public void show() {
        // A loaded banner is shown at once; otherwise it shows when its load ends.
        if (bannerAd.isLoaded()) {
            bannerAd.getAdView().setVisibility(View.VISIBLE);
        } else {
            load();
        }
    }

    @Override
    public BannerAd createBannerAd() {
        return new BannerAd(new AdView(context));
    }

    @Override
    public AdManager.AdConfig getBannerConfig() {
        return config;
    }

    @Override
    public BannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    public AdRequest getAdRequest() {
        return adRequest;
    }

    @Override
    public boolean isLoaded() {
        return bannerAd.isLoaded();
    }

    @Override
    public void pause() {
        bannerAd.pause();
    }

    @Override
    public void destroy() {
        bannerAd.destroy();
    }
}
