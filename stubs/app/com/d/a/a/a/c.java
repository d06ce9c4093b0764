// Stand-in for the view holder of the adapter helper com.d.a.a.a_2 (obfuscated name).
package com.d.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class c extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public c(View itemView) {
        super(itemView);
    }

    /** The item's view with this id, looked up once. */
    @SuppressWarnings("unchecked")
    public <V extends View> V a(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void a(int id, View.OnClickListener listener) {
        a(id).setOnClickListener(listener);
    }
}
