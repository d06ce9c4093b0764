package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for Audience Network's AdChoicesView: a small "AdChoices" label for a loaded ad.
 */
public class AdChoicesView extends TextView {

    /**
     * The ad and the flag are ignored and clicks do nothing; Audience Network's view links to
     * AdChoices information.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
