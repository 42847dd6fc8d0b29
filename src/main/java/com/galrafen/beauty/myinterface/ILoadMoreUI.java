/*
 * Contract for UIs that supply a load-more container and fetch further data.
 */
package com.galrafen.beauty.myinterface;

import android.view.ViewGroup;

public interface ILoadMoreUI {
    /**加载更多的container*/
    ViewGroup getLoadMoreContainer();

    /**是否支持加载更多*/
    boolean isOpenLoadMore();

    void loadMoreData();
}
