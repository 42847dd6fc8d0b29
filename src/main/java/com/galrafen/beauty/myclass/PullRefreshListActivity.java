/*
 * Abstract paged list activity that loads pages over HTTP GET into a BaseListAdapter, with
 * pull-to-refresh and load-more. refresh() and loadMoreData() both request page p = currPage + 1
 * and share one callback. The isPullUpRefresh flag tells parseData whether to replace the list or
 * append to it. currPage advances only when a page has items, so a failed or empty request leaves
 * the next page number unchanged. Subclasses supply the URL, the parser and the adapter. setViews
 * reads the on/off switches that initData sets.
 */
package com.galrafen.beauty.myclass;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.ui.SeeLoadMoreView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreHandler;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.galrafen.beauty.baseclass.PullRefreshActivity;

public abstract class PullRefreshListActivity<T> extends PullRefreshActivity {

    public static final String tag = "PullRefreshListActivity2";
    private boolean isOpenLoadMore, isOpenRefresh;
    protected int currPage = 0; // 当前页数

    private LoadMoreContainerBase loadMoreContainer;
    private AbsListView absListView;
    private BaseListAdapter<T> mAdapter;

    private boolean isPullUpRefresh;
    /**
     * One callback serves both refresh and load-more requests, so its handling depends on
     * isPullUpRefresh and currPage at the moment the response arrives.
     */
    private final MyRequestCallBack<String> callBack = new MyRequestCallBack<String>(false, getActivity()) {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Closes the refresh animation only when refresh is enabled, and puts the load-more
            // footer into its error state with a retry message.
            if (isOpenRefresh)
                getPtrFrameLayout().refreshComplete();
            LoadMoreContainer c = getLoadMoreContainer();
            if (c != null)
                c.loadMoreError(0, "加载失败，点击加载更多");
            super.onError(ex, isOnCallback);
        }

        @Override
        public void onSuccess(String result) {
            if (isOpenRefresh)
                getPtrFrameLayout().refreshComplete();
            super.onSuccess(result);
        }

        @Override
        public void parseData(String data) {

            List<T> datas = parseResponse(data);
            LoadMoreContainer c = getLoadMoreContainer();
            // A null result and an empty list are treated the same.
            if (datas == null || datas.isEmpty()) {
                // currPage is 0 right after refresh(), so an empty refresh response clears the old
                // rows and shows the empty view. An empty later page keeps the existing rows.
                if (currPage == 0) {
                    mAdapter.removeAll();
                    mAdapter.notifyDataSetChanged();
                    onDataIsEmpty();
                }
                if (c != null) {
                    // Marks load-more as finished, with the list empty and no more pages.
                    c.loadMoreFinish(true, false);
                }

            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                // Example: a refresh with items moves currPage from 0 to 1, so the next
                // loadMoreData asks for p=2.
                currPage++;
                // Set by refresh(), so the old rows are replaced rather than kept.
                if (isPullUpRefresh) {
                    mAdapter.removeAll();
                }
                mAdapter.addAll(datas);
                mAdapter.notifyDataSetChanged();
                if (c != null) {
                    c.loadMoreFinish(false, true);
                }
            }
        }
    };

    protected abstract List<T> parseResponse(String data);

    protected abstract String getRequestUrl();

    protected abstract BaseListAdapter<T> onCreateAdapter();

    /**
     * Default parameters come from getRequestUrl(); override this to add more. Both requests then
     * append "p".
     */
    protected RequestParams setRequestParams() {
        return Util_args.getMyRequestParams(getRequestUrl());
    }

    protected AbsListView getAbsListView() {
        return absListView;
    }

    @Override
    public void stopScroll() {
        getAbsListView().smoothScrollBy(0, 0);
    }

    @Override
    public void scrollToPosition(int position) {
        getAbsListView().setSelection(position);
    }

    @Override
    public View getPullView() {
        return getAbsListView();
    }

    @Override
    public LoadMoreContainerBase getLoadMoreContainer() {
        return loadMoreContainer;
    }

    @Override
    public boolean isOpenLoadMore() {
        return isOpenLoadMore;
    }

    @Override
    public boolean isOpenRefresh() {
        return isOpenRefresh;
    }

    @Override
    protected void findViewsById() {
        super.findViewsById();
        absListView = (AbsListView) findViewById(R.id.listview);
        loadMoreContainer = (LoadMoreContainerBase) findViewById(R.id.loadMoreListViewContainer);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = onCreateAdapter();
        // Both switches default to on; setPullSwitch can change them before setViews reads them.
        setPullSwitch(true, true);
    }


    /**
     * isOpenLoadMore:是否打开加载更多功能需要setLoadMoreView和setLoadMoreUIHandler，LoadMoreHandler
     * isOpenRefresh:是否打开下拉刷新
     *
     * @param isOpenRefresh
     * @param isOpenLoadMore
     */
    protected void setPullSwitch(boolean isOpenRefresh, boolean isOpenLoadMore) {
        this.isOpenRefresh = isOpenRefresh;
        this.isOpenLoadMore = isOpenLoadMore;
    }

    @Override
    public void refresh() {
        // Resetting to 0 makes the request ask for p=1. The list itself is only cleared when
        // the response arrives.
        currPage = 0;
        RequestParams params = setRequestParams();
        params.addQueryStringParameter("p", (currPage + 1) + "");
        // Tells parseData to clear the adapter before adding the new page.
        isPullUpRefresh = true;
        x.http().get(params, callBack);
        Util_log.json(Util_str.getUriWithParams(params.getUri(), params.getQueryStringParams()).toString());
    }

    @Override
    protected void setViews() {
        super.setViews();
        // Disables the whole pull frame when refresh is switched off.
        getPtrFrameLayout().setEnabled(isOpenRefresh);
        LoadMoreContainer loadMoreContainer = getLoadMoreContainer();
        if (loadMoreContainer != null && isOpenLoadMore) {
            //初始化加载更多
            SeeLoadMoreView loadMoreView = new SeeLoadMoreView(getActivity());
            // The footer starts hidden; the load-more container drives its state through the UI
            // handler set next.
            loadMoreView.setVisibility(View.GONE);
            loadMoreContainer.setLoadMoreView(loadMoreView);
            loadMoreContainer.setLoadMoreUIHandler(loadMoreView);

            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadMoreData();
                }
            });
        }
        getAbsListView().setAdapter(mAdapter);
    }

    @Override
    public void loadMoreData() {
        // Load-more results are appended to the current rows.
        isPullUpRefresh = false;
        RequestParams params = setRequestParams();
        // Because currPage has not moved after an error or an empty page, calling this again asks
        // for the same page.
        params.addQueryStringParameter("p", (currPage + 1) + "");

        x.http().get(params, callBack);
        Util_log.json(Util_str.getUriWithParams(params.getUri(), params.getQueryStringParams()).toString());
    }
}
