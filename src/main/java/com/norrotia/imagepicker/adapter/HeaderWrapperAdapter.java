/*
 * Puts header views ahead of a wrapped RecyclerView adapter by shifting positions and view types.
 * Positions below headers.size() are headers, and the rest map to the wrapped adapter minus that
 * count. With 2 headers and 10 wrapped rows, the count is 12 and position 5 is wrapped row 3.
 * Header view types count up from Integer.MIN_VALUE. A registered observer turns the wrapped
 * adapter's full refresh into a refresh of this one.
 */
package com.norrotia.imagepicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows header views before the rows of a wrapped adapter; the wrapped adapter keeps its own
 * positions.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has view type HEADER_TYPE + i, far below any type the wrapped adapter uses.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final ArrayList<View> headers = new ArrayList<>();
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Forwards only the plain onChanged, and answers it with a refresh of every position, headers
     * included.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setWrappedAdapter(RecyclerView.Adapter adapter) {
        // Drops the observer from the previous adapter, so its later changes no longer refresh
        // this one.
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
        wrappedAdapter = adapter;
        wrappedAdapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        return wrappedAdapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types in [HEADER_TYPE, HEADER_TYPE + headers.size()) are headers. Type HEADER_TYPE
        // + 1 gives header 1's view.
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            // The header view itself is the holder's item view, so each header gets one holder and
            // needs no inflating.
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) {
            };
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are fixed views with nothing to bind.
        if (position >= headers.size()) {
            wrappedAdapter.onBindViewHolder(holder, position - headers.size());
        }
    }
}
