/*
 * Sets HomeFragment's reloading TextView from the view tree in the constructor and nulls it in
 * unbind. LazyFragment keeps the Unbinder returned by ButterKnife.bind and calls unbind from
 * onDestroyView.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belletix.mp3songsdownloader.R;

/**
 * Binds the retry link of HomeFragment; LazyFragment looks up the other views itself.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses it as the only sign that the binding is still live.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if try_loading is missing or is not a TextView. The quoted
        // string names the field in that error.
        target.reloading = Utils.findRequiredViewAsType(source, R.id.try_loading, "field 'reloading'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws. target is cleared before the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reloading = null;
    }
}
