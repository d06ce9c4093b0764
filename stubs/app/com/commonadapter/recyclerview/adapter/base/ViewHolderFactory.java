// Stand-in for a recycler-view adapter helper's view holder: wraps a ready-made item view.
package com.commonadapter.recyclerview.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderFactory extends RecyclerView.ViewHolder {
    public ViewHolderFactory(View itemView) {
        super(itemView);
    }

    public static ViewHolderFactory createViewHolder(Context context, View itemView) {
        return new ViewHolderFactory(itemView);
    }
}
