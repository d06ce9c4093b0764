package com.belletix.mp3songsdownloader.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Inserts header views at fixed positions among the wrapped adapter's items. A HeaderItem's
 * position counts headers and items together.
 */
public class HeaderAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * A header's key is also its view type. It must not be -1, which means "no header", or equal a
     * view type of the wrapped adapter.
     */
    private SparseArrayCompat<HeaderItem> headers = new SparseArrayCompat<>();

    public static class HeaderItem {
        public HeaderItem(View view, int position) {
            this.view = view;
            this.position = position;
        }

        public View view;
        public int position;
    }

    public HeaderAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Get the index of the supplied view if it is a header.
     *
     * @param position The position to check
     * @return -1, if position is not a header position. Otherwise it returns the header positions key.
     */
    private int findHeaderKey(int position) {
        // Linear scan in ascending key order. If two headers share a position, the one with the
        // lower key wins.
        for (int i = 0; i < headers.size(); i++) {
            HeaderItem headerItem = headers.valueAt(i);
            if (headerItem != null && headerItem.position == position) {
                return headers.keyAt(i);
            }
        }
        return -1;
    }

    public void addHeader(int key, HeaderItem viewInfo) {
        headers.put(key, viewInfo);
    }

    /**
     * Counts headers strictly before position. For example, with headers at 0 and 3, position 5
     * gives 2, so wrapped item 3 is shown there.
     */
    public int countHeadersBefore(int position) {
        int count = 0;
        for (int i = 0; i < headers.size(); i++) {
            HeaderItem headerItem = headers.valueAt(i);
            if (headerItem != null && headerItem.position < position) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + headers.size();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // see if we have a header for this position
        int headerKey = findHeaderKey(position);
        if (headerKey != -1) {
            // we've found a header view
            return headerKey;
        } else {
            // we don't have a header, so the wrappedAdapter item is at position minus the headers before it
            try {
                // Exceptions from the wrapped adapter are printed and view type 0 is returned
                // instead.
                return wrappedAdapter.getItemViewType(position - countHeadersBefore(position));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public boolean hasHeaders() {
        return headers.size() > 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerKey = findHeaderKey(position);
        // if no header was found, bind the data to the actual child view
        if (headerKey == -1) {
            try {
                wrappedAdapter.onBindViewHolder(holder, position - countHeadersBefore(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType equal to a header key gets that header's view. Everything else is created
        // by the wrapped adapter.
        if (headers.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), headers.get(viewType).view);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    /**
     * The headers shift the wrapped adapter's positions, so its notifications are passed on as a
     * change of the whole list.
     */
    private final RecyclerView.AdapterDataObserver wrappedObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The wrapped adapter's change notifications reach the RecyclerView through wrappedObserver.
        if (!hasObservers()) {
            wrappedAdapter.registerAdapterDataObserver(wrappedObserver);
        }
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        if (!hasObservers()) {
            wrappedAdapter.unregisterAdapterDataObserver(wrappedObserver);
        }
    }
}
