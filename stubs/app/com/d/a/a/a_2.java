// Stand-in for a recycler-view adapter helper (obfuscated name): one layout, bound by a(...).
package com.d.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.d.a.a.a.c;

import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<c> {
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<T> items;

    public a_2(Context context, int layoutId, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    protected abstract void a(c holder, T item, int position);

    @Override
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        return new c(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        a(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
