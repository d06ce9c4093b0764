// Stand-in for the view holder of the adapter helper SimpleRecyclerAdapter.
package com.listadapter.recycler.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderFactory extends RecyclerView.ViewHolder {
    public ViewHolderFactory(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public View getItemView() {
        return itemView;
    }
}
