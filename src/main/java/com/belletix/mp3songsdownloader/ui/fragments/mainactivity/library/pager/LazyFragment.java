/*
 * Base for pager pages that defer loading until the user sees them. onCreateView inflates
 * getLayoutRes, binds ButterKnife views and attaches the subclass's layout manager and adapter.
 * loadIfShown calls lazyLoad once a view exists and the visibility hint is true, whichever of
 * onActivityCreated or setUserVisibleHint comes last. onDestroyView resets the flag, so a
 * recreated view loads again.
 */
package com.belletix.mp3songsdownloader.ui.fragments.mainactivity.library.pager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belletix.mp3songsdownloader.R;

/**
 * A pager page whose list loads only when the page is first shown: lazyLoad runs once the view
 * exists and the page is visible.
 */
public abstract class LazyFragment extends Fragment {
    /**
     * Unlike AbsLibraryPagerRecyclerViewFragment, this keeps the attached activity itself, not its
     * application context.
     */
    protected Context context;
    protected Activity activity;
    protected TextView empty;
    protected RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private Unbinder unbinder;
    /**
     * True from the lazyLoad call until onDestroyView; it stops a second load for the same view.
     */
    private boolean loaded;

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @NonNull
    protected abstract RecyclerView.Adapter createAdapter();

    public abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        empty = view.findViewById(android.R.id.empty);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before the view exists. getView is null then, so the load
        // waits for onActivityCreated.
        loadIfShown();
    }

    private void loadIfShown() {
        if (!loaded && getUserVisibleHint() && getView() != null) {
            // Set before lazyLoad, so a visibility change during loading cannot start a second
            // load.
            loaded = true;
            lazyLoad();
        }
    }

    protected void updateAdapter() {
        // Rebinds every row; subclasses call this after changing the list their adapter reads.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields and would throw if called twice, so each view is bound
        // exactly once, in onCreateView.
        unbinder.unbind();
        loaded = false;
    }
}
