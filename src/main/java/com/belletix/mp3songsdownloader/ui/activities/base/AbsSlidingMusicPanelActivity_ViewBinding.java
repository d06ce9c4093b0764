/*
 * Connects AbsSlidingMusicPanelActivity's albumCoverViewPager to the view tree in the constructor
 * and clears it again in unbind.
 */
package com.belletix.mp3songsdownloader.ui.activities.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belletix.mp3songsdownloader.R;

/**
 * Binds the now-playing panel's pager; subclasses' bindings bind their own views after it.
 */
public class AbsSlidingMusicPanelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. Unbind sets it to null, which marks the binding as cleared.
     */
    private AbsSlidingMusicPanelActivity target;

    @UiThread
    public AbsSlidingMusicPanelActivity_ViewBinding(AbsSlidingMusicPanelActivity target, View source) {
        this.target = target;

        // Throws unless the layout was wrapped by wrapSlidingMusicPanel.
        target.albumCoverViewPager = Utils.findRequiredViewAsType(source, R.id.player_album_cover_viewpager, "field 'albumCoverViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsSlidingMusicPanelActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumCoverViewPager = null;
    }
}
