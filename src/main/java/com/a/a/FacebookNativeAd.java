/*
 * Loads one Facebook native ad at a time and hands it to a NativeAdListener, either as the raw
 * NativeAd (native mode) or bound into an inflated layout with title, body, icon, media, AdChoices
 * and a call-to-action button. loadAd starts a request and marks it as in flight. The SDK listener
 * later clears that mark and either passes the ad on or fills the view, and only then does
 * getNativeAd return it. release destroys the current ad and can start a new load in the last
 * mode. A separate NativeAdsManager batch serves getNextNativeAd.
 */
package com.a.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.AdLog;
import com.a.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.belletix.mp3songsdownloader.R;

public class FacebookNativeAd implements NativeAdProvider {

    private Context context;

    private AdManager.AdConfig config;

    private String placementId;
    private NativeAdsManager adsManager;


    private View adView;

    private MediaView mediaView;
    private FrameLayout adChoicesContainer;

    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView downloadButton;

    private NativeAd nativeAd;

    /**
     * Remembered so that onAdLoaded picks the right branch and release(true) reloads in the same
     * mode.
     */
    private boolean nativeMode;


    private boolean adReady;

    /**
     * Set when a request starts and cleared by onError, onAdLoaded and release; while it is set,
     * loadAd refuses a new request.
     */
    private volatile boolean loading = false;

    private NativeAdListener listener;

    /**
     * AdManager.init must have run first, because the config, its application context and the
     * default placement id all come from it.
     */
    public FacebookNativeAd() {
        AdManager.getInstance();
        config = AdManager.getConfig();
        context = config.getApplication();
        placementId = config.getNativeAdId();
    }


    /**
     * Reuses the view inflated in loadAd when there is one, so the view the listener got from
     * onAdRequested is the one filled here; otherwise it inflates a fresh one. Needs nativeAd to
     * be loaded, and ends by registering the whole layout for clicks.
     */
    private View bindAdView() {
        if (adView == null) {
            adView = LayoutInflater.from(context).inflate(R.layout.fb_natvie_ad_layout, null);

        }
        mediaView = adView.findViewById(R.id.fb_half_mv);
        adChoicesContainer = adView.findViewById(R.id.fb_adChoices);

        iconView = adView.findViewById(R.id.fb_half_icon);
        titleView = adView.findViewById(R.id.fb_banner_title);
        bodyView = adView.findViewById(R.id.fb_banner_desc);
        downloadButton = adView.findViewById(R.id.fb_half_download);
        adView.findViewById(R.id.fb_half_iv).setVisibility(View.GONE);

        // 设置广告的按钮文字、标题和正文
        downloadButton.setText(nativeAd.getAdCallToAction());
        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());

        // 下载并显示广告-图标
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        nativeAd.getAdCoverImage();

        //填充MediaView（显示广告媒体内容）
        mediaView.setNativeAd(nativeAd);


        //信息图标 添加
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        adChoicesContainer.setVisibility(View.VISIBLE);


        nativeAd.registerViewForInteraction(adView);

        return adView;

    }

    @Override
    public NativeAd getNativeAd() {
        if (!adReady) {
            return null;
        }
        return nativeAd;
    }

    @Override
    public void loadAd(boolean nativeMode, String placementId) {
        if (context == null) {
            AdLog.warn("FacebookAd", " loadAd context == null");
            return;
        }
        if (loading) {
            AdLog.warn("FacebookAd", "loadAding .....");
            return;
        }
        // Drops the last bound view, so this load's view comes from the inflate below or from
        // bindAdView.
        adView = null;

        this.nativeMode = nativeMode;
        adReady = false;
        // A null or empty placementId falls back to the id from the config.
        if (TextUtils.isEmpty(placementId)) {
            nativeAd = new NativeAd(context, this.placementId);
        } else {
            nativeAd = new NativeAd(context, placementId);
        }
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMessage());
                }
                loading = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;

                AdLog.info("FacebookAd", "Ad loaded!");
                // Clears any earlier click registration before bindAdView registers the layout
                // again.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                if (FacebookNativeAd.this.nativeMode) {
                    if (listener != null) {
                        listener.onNativeAdLoaded(nativeAd);
                    }
                    adReady = true;
                } else {
                    View view = bindAdView();
                    if (listener != null) {
                        listener.onViewLoaded(view);
                    }
                    adReady = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Set before the request starts, so a callback that clears the flag always comes after it.
        loading = true;
        nativeAd.loadAd();

        if (listener != null) {
            if (nativeMode) {
                listener.onAdRequested(null);
            } else {
                //展示view
                adView = LayoutInflater.from(context).inflate(R.layout.fb_natvie_ad_layout, null);
                listener.onAdRequested(adView);
            }
        }
    }

    @Override
    public void loadAdsManager(String placementId) {

        // Requests a batch of 10 native ads for the given placement; getNextNativeAd returns null
        // until that batch has loaded.
        adsManager = new NativeAdsManager(context, placementId, 10);
        adsManager.loadAds();
    }

    @Override
    public NativeAd getNextNativeAd() {
        return adsManager != null && adsManager.isLoaded() ? adsManager.nextNativeAd() : null;
    }

    @Override
    public void release(boolean reload, String placementId) {
        if (nativeAd != null) {
            // Destroying the ad also drops its pending answer.
            nativeAd.destroy();
            nativeAd = null;
        }
        adView = null;
        adReady = false;
        // Cleared so the reload below is not refused as a load still in flight.
        loading = false;
        if (reload) {
            loadAd(nativeMode, placementId);
        }
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
