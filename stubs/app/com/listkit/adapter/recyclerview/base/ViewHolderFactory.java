// Stand-in for the view holder of the adapter helper MultiTypeAdapter.
package com.listkit.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderFactory extends RecyclerView.ViewHolder {
    public ViewHolderFactory(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
