/*
 * Base for list pages inside LibraryFragment's pager. onCreateView inflates getLayoutResId and
 * finds the RecyclerView and an optional empty TextView. onViewCreated then asks the subclass for
 * its layout manager and adapter and attaches both. A data observer on the adapter keeps the empty
 * message in step with the item count, and refresh is the hook LibraryFragment's media observer
 * calls.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletix.mp3songsdownloader.R;
import com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.LibraryFragment;

/**
 * A library page showing one list, with an empty message while the adapter has no items.
 */
public abstract class AbsLibraryPagerRecyclerViewFragment<A extends RecyclerView.Adapter, LM extends RecyclerView.LayoutManager> extends Fragment {
    /**
     * context is the application's, hostContext the activity showing the page.
     */
    protected Context context;
    protected Context hostContext;
    protected TextView empty;
    private RecyclerView recyclerView;
    private A adapter;
    private LM layoutManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both contexts are stored: the activity for UI work and its application context for work
        // that should not hold the activity.
        this.hostContext = context;
        this.context = context.getApplicationContext();
    }

    public LibraryFragment getLibraryFragment() {
        // getParentFragment is null when the page is not a child fragment, and the cast then
        // passes null through.
        return (LibraryFragment) getParentFragment();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.fragment_main_activity_recycler_view;
    }

    @StringRes
    protected int getEmptyMessage() {
        return R.string.empty;
    }

    @NonNull
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @NonNull
    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        empty = view.findViewById(android.R.id.empty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The factories run only once the view exists, so createAdapter can read the previous
        // adapter through getAdapter and carry its data over to the new one.
        initLayoutManager();
        initAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    protected void initLayoutManager() {
        // The cast is unchecked under erasure. A factory returning another type fails only where
        // the field is later used as LM.
        layoutManager = (LM) createLayoutManager();
    }

    @SuppressWarnings("unchecked")
    protected void initAdapter() {
        adapter = (A) createAdapter();
        // Only onChanged is observed, so the empty view updates on notifyDataSetChanged but not on
        // item-range notifications.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkIsEmpty();
            }
        });
    }

    private void checkIsEmpty() {
        // empty is optional; layouts without android.R.id.empty skip the check entirely.
        if (empty != null) {
            empty.setText(getEmptyMessage());
            // For example, 0 items shows the message and 1 or more hides it.
            empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the page's data again; pages with data to reload override it.
     */
    public void refresh() {
    }

    public A getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view reference is dropped. The adapter survives, so the next onViewCreated can
        // copy its data into a new adapter.
        recyclerView = null;
    }
}
