/*
 * Looks up the common row views once when the holder is built and registers the holder as the
 * row's click and long-click listener; subclasses override the two handlers to act on them.
 */
package com.belletix.mp3songsdownloader.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletix.mp3songsdownloader.R;

/**
 * A row of a media list: the views a row layout may hold (each null when it has none); a click on
 * the row calls onClick, a long press onLongClick.
 */
public class MediaEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView title;
    public TextView text;
    public ImageView image;
    public View menu;

    public MediaEntryViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        text = itemView.findViewById(R.id.text);
        image = itemView.findViewById(R.id.image);
        menu = itemView.findViewById(R.id.menu);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
