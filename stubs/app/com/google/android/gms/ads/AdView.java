package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' AdView: loadAd answers later on the main looper. A loaded
 * banner is a solid bar with the word "Ad", as high as the ad size.
 */
public class AdView extends FrameLayout {

    /** Set by tests: the next loadAd fails with ERROR_CODE_NO_FILL. */
    public static boolean failNext;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Neither the request nor the ad unit id is used and nothing is fetched, whereas Google Mobile
     * Ads throws IllegalStateException if the unit id or size is unset; the result comes later on
     * the main looper.
     */
    public void loadAd(AdRequest request) {
        final boolean fail = failNext;
        failNext = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (fail) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                if (getChildCount() == 0) {
                    TextView banner = new TextView(getContext());
                    banner.setText("Ad");
                    banner.setGravity(Gravity.CENTER);
                    banner.setTextColor(Color.WHITE);
                    banner.setBackgroundColor(0xFF3F51B5);
                    float density = getResources().getDisplayMetrics().density;
                    addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.getHeight() * density)));
                }
                listener.onAdLoaded();
            }
        });
    }

    // This stand-in never refreshes its banner, so pausing and resuming have nothing to stop.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
