package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for Audience Network's NativeAd: loadAd answers later on the main looper. A loaded ad
 * has placeholder texts and solid-colour images; a registered view reports clicks.
 */
public class NativeAd implements Ad {

    /** Set by tests: the next loadAd fails with NO_FILL. */
    public static boolean failNext;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;
    private View registeredView;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No request is sent, unlike Audience Network, which fetches the ad from its servers: the
     * result is posted to the main looper, so listeners hear nothing until it runs, and it fails
     * only when failNext was set.
     */
    public void loadAd() {
        final boolean fail = failNext;
        failNext = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = !fail;
                if (listener != null) {
                    if (fail) {
                        listener.onError(NativeAd.this, AdError.NO_FILL);
                    } else {
                        listener.onAdLoaded(NativeAd.this);
                    }
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
        // The impression is reported as soon as a view is registered, not when the ad is seen on
        // screen as in Audience Network.
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    public String getAdTitle() {
        return loaded ? "Sample ad" : null;
    }

    public String getAdBody() {
        return loaded ? "Placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(0xFF4CAF50) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(0xFF90A4AE) : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null) {
            imageView.setImageDrawable(new ColorDrawable(image.color));
        }
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
    }

    /**
     * An ad image: here a solid colour.
     */
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }
}
