/*
 * A pull-to-refresh UI built on a RecyclerView: implementers create the adapter and layout
 * manager, expose the RecyclerView and register scroll listeners on it.
 */
package com.galrafen.beauty.myinterface;

import android.support.v7.widget.RecyclerView;

import com.obdero.adapter.RecyclerAdapter;

public interface IRecyclerViewUI<DATA,DATA_CONTAINER> extends IPullableUI
{
    RecyclerAdapter<DATA,DATA_CONTAINER> onCreateAdapter();
    RecyclerView.LayoutManager onCreateLayoutManager();
    RecyclerView getRecyclerView();
    void  addOnScrollListener(RecyclerView.OnScrollListener onScrollListener);
}
