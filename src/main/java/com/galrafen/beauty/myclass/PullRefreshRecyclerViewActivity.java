/*
 * An abstract activity that shows a paged list in a RecyclerView, with pull-to-refresh and
 * load-more, and fills it from HTTP responses that subclasses turn into items. refresh sets
 * currPage to 0 and marks the list for clearing. loadMoreData then builds fresh params, adds "p"
 * as the next page and sends a GET or POST through xUtils, unless a request is already running.
 * The shared RequestCallBack hands the text to parseResponse, then to onDataParsed, which replaces
 * or appends items, bumps currPage and tells the load-more container whether more pages remain.
 * onFinished clears isRequesting and replays any refresh that arrived while the request was
 * running.
 */
package com.galrafen.beauty.myclass;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.adapter.RecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.model.PullableRecyclerView;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.SeeLoadMoreView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreRecyclerViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PullRefreshActivity;

/**
 * DATA is the item type. Subclasses supply the request URL and turn a response body into a list of
 * DATA.
 */
public abstract class PullRefreshRecyclerViewActivity<DATA> extends PullRefreshActivity implements PullableRecyclerView {
    private static final String TAG = "PRVActivity";

    private RecyclerView recyclerView;
    private RecyclerAdapter<DATA, List<DATA>> mAdapter;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    /**
     * Set only when a GET or POST is actually sent. It is cleared in onFinished and in reset, and
     * while it is set, further sends are dropped.
     */
    private boolean isRequesting = false;
    /**
     * Becomes true after the first parsed response and false again in reset. isShowLoadingPopup
     * reads it.
     */
    private boolean hasLoadInit = false;
    private boolean isOpenRefresh = true;
    private boolean isOpenLoadMore = true;
    /**
     * Set by refresh so that the next parsed response removes the existing items before adding its
     * own.
     */
    private boolean clearData = false;
    /**
     * Records a refresh asked for while a request was running. onFinished runs it once that
     * request ends.
     */
    private boolean pendingRefresh = false;
    /**
     * Counts the pages that returned data, and the next request asks for currPage + 1. For
     * example, after two non-empty pages currPage is 2 and the next "p" is 3.
     */
    private int currPage = 0;
    private HttpMethod httpMethod = HttpMethod.GET;
    private boolean isRequireLogin = false;
    private boolean isShowFooter = false;
    private View footerView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public View getPullView() {
        return getRecyclerView();
    }

    /**
     * Called anew for every request, so a "p" added earlier never carries over. Subclasses can
     * override it to add their own parameters.
     */
    protected RequestParams setRequestParams() {
        return Util_args.getMyRequestParams(getRequestUrl());
    }

    protected abstract String getRequestUrl();

    @Override
    public LoadMoreRecyclerViewContainer getLoadMoreContainer() {
        return loadMoreContainer;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Assumes the view with id recyclerview is a RecyclerViewWithHeader; otherwise the cast
     * throws.
     */
    public RecyclerViewWithHeader getHeaderFooterRecyclerView() {
        return (RecyclerViewWithHeader) getRecyclerView();
    }

    /**
     * setViews reads the refresh flag once, to enable or disable the PtrFrameLayout. The load-more
     * flag is checked on every load-more event.
     */
    protected void setPullSwitch(boolean isOpenRefresh, boolean isOpenLoadMore) {
        this.isOpenRefresh = isOpenRefresh;
        this.isOpenLoadMore = isOpenLoadMore;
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

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.LoadMoreRecyclerViewContainer);
    }

    @Override
    protected void setViews() {
        super.setViews();

        {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(onCreateLayoutManager());

                // The adapter is created once here. reset later reassigns mAdapter from the
                // RecyclerViewWithHeader's getAdapterEx.
                mAdapter = onCreateAdapter();
                recyclerView.setAdapter(mAdapter);
            }
        }

        {
            LoadMoreContainer loadMoreContainer = getLoadMoreContainer();
            if (loadMoreContainer != null) {
                // The same SeeLoadMoreView serves as the load-more view and its UI handler, so the
                // container drives its states. It starts hidden.
                SeeLoadMoreView footerView = new SeeLoadMoreView(getActivity());
                footerView.setVisibility(View.GONE);
                loadMoreContainer.setLoadMoreView(footerView);
                loadMoreContainer.setLoadMoreUIHandler(footerView);
                loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        if (isOpenLoadMore) {
                            PullRefreshRecyclerViewActivity.this.onLoadMore();
                        } else {
                            // With load-more switched off, the container is told to finish at once
                            // with no empty result and no more data.
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }
                });
            }
        }

        if (getPtrFrameLayout() != null) {
            getPtrFrameLayout().setBackgroundColor(Color.WHITE);
            getPtrFrameLayout().setEnabled(isOpenRefresh());
        }
        if (titlebar != null) {
            titlebar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTop();
                }
            });
        }

        // 监听是否到了底部
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滚动停止
                    // footerView here is the field holding the inflated layout_footer, not the
                    // SeeLoadMoreView from the block above. The snap runs only while that footer
                    // is attached and visible.
                    if (footerView != null && footerView.getParent() != null &&
                            footerView.getVisibility() == View.VISIBLE) {
                        scrollToLastItem();
                    }
                }
            }
        });

        setShowFooter(true);
    }

    private void scrollToLastItem() {
        scrollToLastItem(false);
    }

    private void scrollToLastItem(boolean force) {
        try {
            RecyclerViewWithHeader rv = getHeaderFooterRecyclerView();
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();

            // Only vertical linear layouts are adjusted; any other layout manager is left as it
            // is.
            if (lm.getOrientation() == LinearLayoutManager.VERTICAL) {
                View firstItemView = lm.findViewByPosition(0);

                if (firstItemView != null) {
                    int firstViewTop = firstItemView.getTop();
                    Log.d(TAG, String.format("firstItemView getTop=%d", firstViewTop));
                    // If the first item is on screen with its top at or below the view's top, the
                    // list is not scrolled past its start, so nothing moves.
                    if (firstViewTop >= 0) {
                        return;
                    }
                }

                int itemCount = rv.getAdapterEx().getItemCount();
                // findViewByPosition returns null when that position is not laid out. The
                // resulting exception is absorbed by the catch below.
                View lastItemView = lm.findViewByPosition(itemCount - 1);
                int lastViewBottom = lastItemView.getBottom();
                int rvHeight = rv.getHeight();
                // dy equals lastViewBottom - rvHeight. With a height of 1000, a bottom of 1150
                // gives 150 and scrolls down, and a bottom of 900 gives -100 and scrolls up, so
                // the last item's bottom meets the view's bottom.
                int dy = -(rvHeight - lastViewBottom);
                Log.d(TAG, String.format("scrollToLastItem: dy=%d", dy));

                if (force) {
                    rv.smoothScrollBy(0, dy);
                } else {
                    int last = lm.findLastVisibleItemPosition();
                    Log.d(TAG, String.format("scrollToLastItem: lastItemPos=%d, itemCount=%d", last, itemCount));
                    // Without force, it scrolls only when the last visible position reported by
                    // the layout manager reaches getAdapterEx's item count.
                    if (last >= itemCount) {
                        rv.smoothScrollBy(0, dy);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLoadingMinTime() {
        return 700;
    }

    protected void onLoadMore() {
        loadMoreData();
    }

    protected void setHasLoadInit(boolean hasLoadInit) {
        this.hasLoadInit = hasLoadInit;
    }

    @Override
    public void loadMoreData() {
        if (handleCanLoad()) {
            RequestParams params = setRequestParams();
            // After refresh sets currPage to 0, the first request asks for page 1.
            addParamByMethod(params, "p", "" + (currPage + 1));
            sendRequestByMethod(params);
        }
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Only GET and POST add the parameter; any other method adds nothing.
     */
    protected void addParamByMethod(RequestParams params, String name, String value) {
        switch (httpMethod) {
            case GET:
                params.addQueryStringParameter(name, value);
                break;
            case POST:
                params.addBodyParameter(name, value);
                break;
        }
    }

    private void sendRequestByMethod(RequestParams params) {
        // While a request is running, this call sends nothing. A method other than GET or POST
        // also sends nothing and leaves isRequesting false.
        if (!isRequesting) {
            switch (httpMethod) {
                case GET:
                    isRequesting = true;
                    x.http().get(params, getRequestCallback());
                    break;
                case POST:
                    isRequesting = true;
                    x.http().post(params, getRequestCallback());
                    break;
            }
        }
    }

    private MyRequestCallBack<String> callBack;

    /**
     * One callback instance is reused for every request. Only its loading-view flag is updated on
     * each call.
     */
    public MyRequestCallBack getRequestCallback() {
        if (callBack == null) {
            callBack = new RequestCallBack(false, getActivity());
        }

        callBack.setIsShowLoadingView(isShowLoadingPopup());
        return callBack;
    }

    public boolean isShowLoadingPopup() {
        // The popup is used only before the first successful parse, and only when
        // isShowFirstLoading is false.
        return !isShowFirstLoading && !hasLoadInit();
    }

    public void setIsRequireLogin(boolean isRequireLogin) {
        this.isRequireLogin = isRequireLogin;
    }

    /**
     * When login is required and the user is not logged in, this stops the refresh indicator,
     * finishes load-more as empty with no more data, and clears the list through reset(true).
     */
    protected boolean handleCanLoad() {
        boolean canLoad = true;
        if (isRequireLogin && !Util_user.isLogin()) {
            canLoad = false;
        }

        if (!canLoad) {
            getPtrFrameLayout().refreshComplete();
            getLoadMoreContainer().loadMoreFinish(true, false);
            reset();
        }
        return canLoad;
    }

    @Override
    public void refresh() {
        if (handleCanLoad()) {
            // A request still running finishes first, and the refresh is sent from onFinished.
            if (isRequesting) {
                pendingRefresh = true;
                return;
            }
            currPage = 0;
            clearData = true;

            // With load-more off, the request goes out without a "p" parameter.
            if (isOpenLoadMore()) {
                loadMoreData();
            } else {
                RequestParams params = setRequestParams();
                sendRequestByMethod(params);
            }
        }
    }

    public void reset() {
        reset(true);
    }

    /**
     * Clears paging and request state and empties the adapter. onEmpty chooses whether
     * onDataIsEmpty also runs.
     */
    public void reset(boolean onEmpty) {
        currPage = 0;
        isRequesting = false;
        setHasLoadInit(false);

        RecyclerViewWithHeader recyclerView = getHeaderFooterRecyclerView();
        if (recyclerView != null) {
            mAdapter = (BaseRecyclerAdapter) recyclerView.getAdapterEx();
            if (mAdapter != null) {
                mAdapter.removeAll();
                mAdapter.notifyDataSetChanged();
            }

            if (onEmpty) {
                onDataIsEmpty();
            }
        }
    }

    /**
     * reset(false) skips the empty state, since a refresh follows at once.
     */
    public void resetAndRefresh() {
        reset(false);
        refresh();
    }

    @Override
    public void onDataIsEmpty() {
        super.onDataIsEmpty();

        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.removeAll();
        }
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    protected void onDataParsed(List<DATA> parseResultList) {
        // Works on a copy, so the caller's list is never changed; a null list becomes an empty
        // one.
        List<DATA> datas = parseResultList == null ? new ArrayList<DATA>() : new ArrayList<>(parseResultList);
        if (clearData && mAdapter != null) {
            mAdapter.removeAll();
            mAdapter.notifyDataSetChanged();
            clearData = false;
        }

        boolean emptyResult;
        boolean hasMore;

        if (datas != null && datas.size() > 0) {
            hasMore = true;
            emptyResult = false;

            // 有数据，隐藏emptyView
            if (emptyView != null) emptyView.setVisibility(View.GONE);

            // The first non-empty page replaces the items through setDatas. Later pages append and
            // announce only the new range; for example, 20 items plus a page of 10 gives
            // notifyItemRangeInserted(20, 10).
            currPage++;

            if (currPage == 1) {
                mAdapter.setDatas(datas, true);
            } else {
                int start = mAdapter.getItemCount();
                mAdapter.addAll(datas);
                int end = mAdapter.getItemCount();
                if (end > start)
                    mAdapter.notifyItemRangeInserted(start, end - start);
            }
        } else {
            hasMore = false;
            // An empty page counts as an empty result only when no page has yet returned data.
            // After that, it just means there are no more pages.
            emptyResult = currPage < 1;

            if (emptyResult) {
                onDataIsEmpty();
            }
        }

        LoadMoreContainer loadMoreContainer = getLoadMoreContainer();
        if (loadMoreContainer != null) {
            // Finishes the load-more state with whether the result was empty and whether more
            // pages may follow. A non-empty page always reports that more may follow.
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }

        try {
            Log.d(TAG, String.format("isShowFooter=%s, hasMore=%s, emptyResult=%s",
                    "" + isShowFooter, "" + hasMore, "" + emptyResult));
            // The footer is added only at the end of a non-empty list that is scrolled past its
            // first item, so a short list that fits on screen gets no footer.
            if (isShowFooter && !hasMore && !emptyResult) {
                View topView = getRecyclerView().getLayoutManager().findViewByPosition(0);
                if (topView == null || topView.getTop() < 0) {
                    getHeaderFooterRecyclerView().addFooterView(getFooterView());
                    scrollToLastItem(true);
                }
            } else {
                // In every other case the footer is removed, so it never stays up while more pages
                // may load.
                getHeaderFooterRecyclerView().removeFooterView(getFooterView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after every parse, including empty ones, which turns off the loading popup for later
        // requests.
        hasLoadInit = true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getRecyclerView() != null && getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return getRecyclerView() != null && getRecyclerView().canScrollHorizontally(direction);
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (getRecyclerView() != null)
            getRecyclerView().addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (getRecyclerView() != null)
            getRecyclerView().removeOnScrollListener(listener);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (getRecyclerView() != null)
            getRecyclerView().setOnScrollListener(listener);
    }

    @Override
    public void stopScroll() {
        if (getRecyclerView() != null)
            getRecyclerView().stopScroll();
    }

    public void scrollToPosition(int position) {
        try {
            getRecyclerView().scrollToPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置PtrFrameLayout、RecyclerView、底部LoadMoreContainer的背景色为相同色
     */
    protected void setUniformBgColor(int color) {
        Util_view.setBackgroundColor(color, getPtrFrameLayout(), getRecyclerView(), getLoadMoreContainer());
    }

    public boolean hasLoadInit() {
        return hasLoadInit;
    }

    protected abstract List<DATA> parseResponse(String responseText);

    /**
     * The shared callback for every list request. It links the network events to the paging state
     * of the enclosing activity.
     */
    protected class RequestCallBack extends MyRequestCallBack<String> {
        public RequestCallBack() {
        }

        public RequestCallBack(boolean isShowLoadingView, BaseActivity activity) {
            super(isShowLoadingView, activity);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);

            // 请求失败，重新加载
            LoadMoreContainer loadMoreContainer = getLoadMoreContainer();
            if (loadMoreContainer != null) {
                // The message tells the user that loading failed and that tapping will load more.
                loadMoreContainer.loadMoreError(0, "加载失败，点击加载更多");
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();

            // 每次请求，都将footerview从parent上移除
            getHeaderFooterRecyclerView().removeFooterView(getFooterView());
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // isRequesting must be cleared before refresh runs again, or sendRequestByMethod would
            // drop the replayed request.
            isRequesting = false;
            if (pendingRefresh) {
                pendingRefresh = false;
                refresh();
            } else {
                // refreshComplete is skipped when a refresh is replayed, so the pull indicator
                // stays up until that request finishes.
                getPtrFrameLayout().refreshComplete();
            }
        }

        @Override
        public void parseData(String data) throws Exception {
            List<DATA> datas = null;

            try {
                // Parse exceptions are printed and swallowed. datas then stays null, and
                // onDataParsed treats it as an empty page.
                datas = parseResponse(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            PullRefreshRecyclerViewActivity.this.onDataParsed(datas);
        }
    }

    protected View getFooterView() {
        if (footerView == null) {
            // Inflated lazily and only once, so every later call returns the same footer view.
            footerView = Util_view.inflate(getActivity(), R.layout.layout_footer, getRecyclerView());
        }

        return footerView;
    }

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
    }

    public void postNotifyDataSetChanged(int index, int countPerParagraph) {
        // Posts a notify on every countPerParagraph-th index; with 10, indexes 10 and 20 post and
        // 0 does not. countPerParagraph must be nonzero, or the modulo throws.
        if (index > 0 && index % countPerParagraph == 0) {
            postNotifyDataSetChanged();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void postNotifyDataSetChanged() {
        // The notify runs later, on the handler's looper, rather than inside the current call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            Log.d(TAG, String.format("notifyDataSetChanged call"));
            mAdapter.notifyDataSetChanged();
        }
    }
}
