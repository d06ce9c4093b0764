/*
 * Connects GenreDetailActivity to its layout on top of the base panel activity's binding. The
 * constructor lets the parent bind its views first, then finds the empty text, recycler view and
 * toolbar by id, each required and type-checked. unbind nulls those three fields before handing
 * off to the parent's unbind.
 */
package com.belletix.mp3songsdownloader.ui.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;

public class GenreDetailActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
    private GenreDetailActivity target;

    @UiThread
    public GenreDetailActivity_ViewBinding(GenreDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        GenreDetailActivity target = this.target;
        // Because the first call clears target, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.empty = null;
        target.recyclerView = null;
        target.toolbar = null;

        super.unbind();
    }
}
