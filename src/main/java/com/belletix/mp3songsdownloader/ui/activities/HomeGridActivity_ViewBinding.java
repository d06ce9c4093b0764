/*
 * Connects HomeGridActivity to its layout. The constructor finds the empty text, loading view,
 * recycler view and toolbar by id, each required, and stores them in the activity's fields. It
 * implements Unbinder directly, so unbind clears the same four fields with no parent binding to
 * release.
 */
package com.belletix.mp3songsdownloader.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belletix.mp3songsdownloader.R;

public class HomeGridActivity_ViewBinding implements Unbinder {
    private HomeGridActivity target;

    @UiThread
    public HomeGridActivity_ViewBinding(HomeGridActivity target, View source) {
        this.target = target;

        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
        // loadingView is bound as a plain View, with no type check.
        target.loadingView = Utils.findRequiredView(source, R.id.loading_linear, "field 'loadingView'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeGridActivity target = this.target;
        // Clearing target marks the binding as used, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.empty = null;
        target.loadingView = null;
        target.recyclerView = null;
        target.toolbar = null;
    }
}
