package com.galrafen.beauty.model.model;

import android.support.v7.widget.RecyclerView;

import com.obdero.adapter.RecyclerAdapter;

/**
 * Extends PullableUI for RecyclerView-backed lists, which supply their own adapter, layout manager
 * and scroll listeners.
 */
public interface PullableRecyclerView<DATA,DATA_CONTAINER> extends PullableUI {
    /**
     * parallel with {@link RecyclerView#addOnScrollListener(android.support.v7.widget.RecyclerView.OnScrollListener)}
     */
    void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    RecyclerView getRecyclerView();

    /**
     * Create RecyclerAdapter
     */
    public RecyclerAdapter<DATA,DATA_CONTAINER> onCreateAdapter();

    /**
     * The layout manager the implementer supplies for its RecyclerView.
     */
    RecyclerView.LayoutManager onCreateLayoutManager();
}
