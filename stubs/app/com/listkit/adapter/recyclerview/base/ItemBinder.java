// Stand-in for the item binder of the adapter helper MultiTypeAdapter.
package com.listkit.adapter.recyclerview.base;

public interface ItemBinder<T> {
    void bind(ViewHolderFactory holder, T item, int position);
    int getLayoutId();
    boolean isForViewType(T item, int position);
}
