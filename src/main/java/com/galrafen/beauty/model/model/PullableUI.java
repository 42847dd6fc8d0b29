package com.galrafen.beauty.model.model;

import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Contract for pull-to-refresh and load-more views built on PtrFrameLayout.
 */
public interface PullableUI  {
    boolean canScrollVertically(int direction);

    boolean canScrollHorizontally(int direction);

    public void refresh();

    public void loadMoreData();

    public void pullDownRefresh();

    public boolean isOpenLoadMore();

    public boolean isOpenRefresh();

    public View getPullView();

    public ViewGroup getLoadMoreContainer();

    /**
     * Called to let the view show its state when the data set is empty.
     */
    public void onDataIsEmpty();

    PtrFrameLayout getPtrFrameLayout();
}
