/*
 * Extends Glide's bitmap view target so both outcomes end in exactly one onColorReady call, made
 * after the superclass has updated the view.
 */
package com.belletix.mp3songsdownloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.kabouzeid.appthemehelper.ThemeStore;

/**
 * Shows the cover in the view and reports its colour: the vibrant one, else the dominant one. A
 * cover that fails to load reports the theme's primary colour.
 */
public abstract class PaletteColoredTarget extends BitmapImageViewTarget {

    public PaletteColoredTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        onColorReady(ThemeStore.primaryColor(getView().getContext()));
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        // generate runs synchronously on the calling thread; the nested defaults fall back from
        // vibrant to dominant, then to the theme's primary colour.
        Palette palette = Palette.from(resource).generate();
        onColorReady(palette.getVibrantColor(palette.getDominantColor(ThemeStore.primaryColor(getView().getContext()))));
    }

    public abstract void onColorReady(int color);
}
