// Stand-in for a recycler-view adapter helper: one layout, bound by bindItem.
package com.listadapter.recycler.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.listadapter.recycler.common.base.ViewHolderFactory;

import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolderFactory> {
    protected Context context;
    private final int layoutId;
    private final List<T> items;

    public SimpleRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    protected abstract void bindItem(ViewHolderFactory holder, T item, int position);

    @Override
    public ViewHolderFactory onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderFactory(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderFactory holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
