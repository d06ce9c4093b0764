/*
 * Connects an AlbumCoverFragment to its inflated view by looking up player_image into albumCover,
 * and unbind clears that field and the held fragment.
 */
package com.belletix.mp3songsdownloader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belletix.mp3songsdownloader.R;

public class AlbumCoverPagerAdapter$AlbumCoverFragment_ViewBinding implements Unbinder {
  private AlbumCoverPagerAdapter.AlbumCoverFragment target;

  @UiThread
  public AlbumCoverPagerAdapter$AlbumCoverFragment_ViewBinding(
      AlbumCoverPagerAdapter.AlbumCoverFragment target, View source) {
    this.target = target;

    target.albumCover = Utils.findRequiredViewAsType(source, R.id.player_image, "field 'albumCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumCoverPagerAdapter.AlbumCoverFragment target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumCover = null;
  }
}
