// Stand-in for a recycler-view adapter helper: the first binder taking an item shows it.
package com.listkit.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.listkit.adapter.recyclerview.base.ItemBinder;
import com.listkit.adapter.recyclerview.base.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<ViewHolderFactory> {
    private final LayoutInflater inflater;
    private final List<T> items;
    private final List<ItemBinder<T>> binders = new ArrayList<>();

    public MultiTypeAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void addItemBinder(ItemBinder<T> binder) {
        binders.add(binder);
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).isForViewType(items.get(position), position)) return i;
        }
        throw new IllegalStateException("No binder for position " + position);
    }

    @Override
    public ViewHolderFactory onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderFactory(inflater.inflate(binders.get(viewType).getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderFactory holder, int position) {
        binders.get(holder.getItemViewType()).bind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
