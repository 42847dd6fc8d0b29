/*
 * Loads a list page by page over HTTP and shows it in a RecyclerView with pull-to-refresh and
 * load-more; subclasses supply the URL and the parser. refresh sets currPage to 0 and marks the
 * list for clearing, then loadMoreData adds a "p" parameter of currPage + 1 and sends it as GET or
 * POST with one shared RequestCallBack. When the response arrives, parseData hands the subclass's
 * parsed list to onDataParsed, which replaces or appends rows, advances currPage and tells the
 * load-more container whether to expect more. isRequesting allows one request at a time. A refresh
 * asked for during a request is remembered in pendingRefresh and sent from onFinished.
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
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.SeeLoadMoreView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreRecyclerViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PullRefreshFragment;

/**
 * 具有下拉刷新和加载更多功能的RecyclerView Fragment
 */
public abstract class PullRefreshRecyclerViewFragment<DATA> extends PullRefreshFragment implements PullableRecyclerView {

    // The old line's events go on EventBus 2.
    public void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so calling this again is
        // harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void postEventBus(Object event) {
        EventBus.getDefault().post(event);
    }

    private final static String TAG = "PRVFragment";

    private RecyclerView recyclerView;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private RecyclerAdapter<DATA, List<DATA>> mAdapter;
    /**
     * True from the moment a request is sent until the callback's onFinished, or until reset;
     * while it is set sendRequestByMethod drops new requests.
     */
    private boolean isRequesting = false;
    /**
     * Set after the first response is handled and cleared by reset; it decides whether the loading
     * popup shows and whether a lazy first load is still due.
     */
    private boolean hasLoadInit = false;
    private boolean isOpenRefresh = true;
    private boolean isOpenLoadMore = true;
    /**
     * Set by refresh so the next parsed response replaces the adapter's rows instead of appending;
     * cleared once applied.
     */
    private boolean clearData = false;
    /**
     * A refresh that arrived while a request was running; onFinished consumes it.
     */
    private boolean pendingRefresh = false;



    /**
     * Count of non-empty pages received since the last refresh or reset; the next request asks for
     * currPage + 1, so after two pages it sends p=3.
     */
    private int currPage = 0;
    private HttpMethod httpMethod = HttpMethod.GET;
    /**
     * Created on first use and reused for every request.
     */
    private MyRequestCallBack<String> callBack;
    private boolean isRequireLogin = false;
    private boolean isLazyLoad = false;
    private View footerView;
    private boolean isShowFooter = false;
    /**
     * Created with the fragment and used to defer adapter notifications.
     */
    private Handler handler = new Handler();

    /**
     * 请求的url
     */
    protected abstract String getRequestUrl();

    /**
     * 解析数据
     */
    protected abstract List<DATA> parseResponse(String data);

    /**
     * 默认非懒加载
     */
    public PullRefreshRecyclerViewFragment() {
    }

    /**
     * @param isLazyLoad true为懒加载
     */
    public PullRefreshRecyclerViewFragment(boolean isLazyLoad) {
        // A "lazyLoad" argument bundle read in initData overrides this value.
        this.isLazyLoad = isLazyLoad;
    }

    @Override
    public View getPullView() {
        return getRecyclerView();
    }

    protected RequestParams setRequestParams() {
        // Base parameters for every request; loadMoreData adds the page parameter on top of them.
        return Util_args.getMyRequestParams(getRequestUrl());
    }

    @Override
    public LoadMoreRecyclerViewContainer getLoadMoreContainer() {
        return loadMoreContainer;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerViewWithHeader getHeaderFooterRecyclerView() {
        // The view with id recyclerview must be a RecyclerViewWithHeader, or this cast throws
        // ClassCastException.
        return  (RecyclerViewWithHeader)getRecyclerView();
    }

    /**
     * 是否打开上拉加载、下拉刷新，默认打开
     *
     * @param isOpenRefresh  true打开下拉刷新
     * @param isOpenLoadMore true打开上拉加载更多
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
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
        loadMoreContainer = (LoadMoreRecyclerViewContainer) parentView
                .findViewById(R.id.LoadMoreRecyclerViewContainer);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean returns false when the key is missing, so any arguments bundle without
            // "lazyLoad" turns lazy loading off, even if the constructor turned it on.
            isLazyLoad = bundle.getBoolean("lazyLoad");
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView,savedInstanceState);

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(onCreateLayoutManager());
            // The same adapter instance is kept in mAdapter, which onDataParsed fills.
            mAdapter = onCreateAdapter();
            recyclerView.setAdapter(mAdapter);
        }
        LoadMoreContainer loadMoreContainer = getLoadMoreContainer();
        if (loadMoreContainer != null) {
            // The load-more view starts hidden and serves as both the container's view and its UI
            // handler.
            SeeLoadMoreView footerView = new SeeLoadMoreView(getActivity());
            footerView.setVisibility(View.GONE);
            loadMoreContainer.setLoadMoreView(footerView);
            loadMoreContainer.setLoadMoreUIHandler(footerView);
            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    if (isOpenLoadMore) {
                        PullRefreshRecyclerViewFragment.this.onLoadMore();
                    } else {
                        // With load-more switched off, the container is told loading finished with
                        // no more data, and no request is sent.
                        loadMoreContainer.loadMoreFinish(false,false);
                    }
                }
            });
        }
        PtrFrameLayout ptrFrameLayout = getPtrFrameLayout();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setBackgroundColor(Color.WHITE);
            // The pull gesture is enabled from isOpenRefresh only here, so setPullSwitch must be
            // called before setViews to affect it.
            ptrFrameLayout.setEnabled(isOpenRefresh());
        }

        if (titlebar != null) {
            // Tapping the title bar scrolls the list back to the first item.
            titlebar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTop();
                }
            });
        }

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This refers to the footerView field, not the load-more view above; it stays
                    // null until getFooterView inflates it, so the snap runs only while that
                    // footer is attached and visible.
                    if (footerView != null && footerView.getParent() != null && footerView.getVisibility() == View.VISIBLE) {
                        scrollToLastItem();
                    }
                }
            }
        });
    }

    private void scrollToLastItem() {
        scrollToLastItem(false);
    }

    /**
     * 滑到最底部
     */
    private void scrollToLastItem(boolean force) {
        // Works only for a vertical LinearLayoutManager; any exception, such as a different layout
        // manager or a last item that is not laid out, is caught and printed.
        try {
            RecyclerViewWithHeader rv = getHeaderFooterRecyclerView();
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int orientation = lm.getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                View firstItemView = lm.findViewByPosition(0);
                if (firstItemView != null) {
                    int firstViewTop = firstItemView.getTop();
                    Log.d(TAG, String.format("firstItemView getTop=%d", firstViewTop));
                    // If the first item's top is at or below the list's top, the list is not
                    // scrolled down, and no alignment is done.
                    if (firstViewTop >= 0) {
                        return;
                    }
                }

                int itemCount = rv.getAdapterEx().getItemCount();

                // findViewByPosition returns null when the last item is off screen; the resulting
                // NullPointerException is caught below.
                View lastItemView = lm.findViewByPosition(itemCount - 1);
                int lastViewBottom = lastItemView.getBottom();
                int rvHeight = rv.getHeight();
                int dy = rvHeight - lastViewBottom;
                // dy = lastViewBottom - rvHeight: with a list 1000 high and the last item's bottom
                // at 1150, dy is 150 and the list scrolls up until that bottom meets the list's
                // bottom.
                dy = -dy;
                Log.d(TAG, String.format("scrollToLastItem: dy=%d", dy));
                // Forced calls always scroll; onDataParsed uses this right after adding the
                // footer.
                if (force) {
                    rv.smoothScrollBy(0, dy);
                    return;
                }

                int last = lm.findLastVisibleItemPosition();
                Log.d(TAG, String.format("scrollToLastItem: lastItemPos=%d, itemCount=%d", last,itemCount));
                // Otherwise it scrolls only when the last visible position reaches the item count
                // reported by getAdapterEx.
                if (last >= itemCount) {
                    rv.smoothScrollBy(0, dy);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLoadingMinTime() {
        return 700;
    }

    protected void onLoadMore() {
        loadMoreData();
    }


    public void setHasLoadInit(boolean hasLoadInit) {
        this.hasLoadInit = hasLoadInit;
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMoreData() {
        // handleCanLoad returns false, and has already reset the list, when login is required but
        // missing.
        if (handleCanLoad()) {
            RequestParams params = setRequestParams();
            // After a refresh currPage is 0, so this sends p=1.
            addParamByMethod(params, "p", currPage + 1 + "");
            sendRequestByMethod(params);
        }
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    protected void addParamByMethod(RequestParams params, String key, String value) {
        // Only GET and POST add the parameter; any other method leaves params unchanged.
        switch (httpMethod) {
            case GET:
                params.addQueryStringParameter(key, value);
                break;
            case POST:
                params.addBodyParameter(key, value);
                break;
        }
    }

    private void sendRequestByMethod(RequestParams params) {
        // A call during a running request is dropped here; refresh avoids losing its call through
        // pendingRefresh. For methods other than GET and POST nothing is sent and isRequesting
        // stays false.
        if (isRequesting) return;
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

    public MyRequestCallBack getRequestCallback() {
        if (callBack == null) {
            // The host activity must be a BaseActivity or this cast throws; the callback keeps
            // that activity for later requests.
            callBack = new RequestCallBack(false, (BaseActivity) getActivity());
        }
        // Recomputed on every request, because the popup is wanted only until the first data
        // arrives.
        callBack.setIsShowLoadingView(isShowLoadingPopup());
        return callBack;
    }

    public boolean isShowLoadingPopup() {
        // The popup shows only before the first load finishes, and only when the base class's
        // isShowFirstLoading is false.
        return (!isShowFirstLoading && !hasLoadInit());
    }

    public void setIsRequireLogin(boolean isRequireLogin) {
        this.isRequireLogin = isRequireLogin;
    }

    /**
     * 处理能否刷新或加载更多的情况
     */
    protected boolean handleCanLoad() {
        boolean canLoad = true;
        // When login is required and the user is not logged in, both indicators are stopped and
        // reset() clears the list and shows the empty view.
        if (isRequireLogin && !Util_user.isLogin()) {
            canLoad = false;
        }
        if (!canLoad) {
            getPtrFrameLayout().refreshComplete();
            getLoadMoreContainer().loadMoreFinish(true,false);
            reset();
        }
        return canLoad;
    }

    public class RequestCallBack extends MyRequestCallBack<String> {

        public RequestCallBack() {
            super();
        }

        public RequestCallBack(boolean isShowLoadingView, BaseActivity activity) {
            super(isShowLoadingView, activity);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            LoadMoreContainer loadMoreContainer = getLoadMoreContainer();
            if (loadMoreContainer != null) {
                // Shows error code 0 and a text in the load-more footer saying loading failed and
                // to tap to load more.
                loadMoreContainer.loadMoreError(0, "加载失败，点击加载更多");
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();
            // The end footer is removed at the start of each request; onDataParsed adds it back
            // only when the last page has arrived.
            getHeaderFooterRecyclerView().removeFooterView(getFooterView());
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // Cleared before refresh() runs, or sendRequestByMethod would drop the pending
            // refresh.
            isRequesting = false;
            if (pendingRefresh) {
                pendingRefresh = false;
                refresh();
            } else {
                // When a pending refresh starts a new request, refreshComplete is not called here,
                // so the pull indicator keeps running.
                getPtrFrameLayout().refreshComplete();
            }
        }

        @Override
        public void parseData(String data) throws Exception {
            List<DATA> datas = null;
            try {
                datas = parseResponse(data);
            } catch (Exception e) {
                // A parse failure leaves datas null, which onDataParsed treats like an empty page.
                e.printStackTrace();
            }
            PullRefreshRecyclerViewFragment.this.onDataParsed(datas);
        }
    }

    /**
     * Json解析后会回调
     *
     * @param parseResultList
     */
    protected void onDataParsed(final List<DATA> parseResultList) {
        // Copied so the adapter receives its own list rather than the parser's.
        List<DATA> datas = parseResultList != null ? new ArrayList<>(parseResultList) : null;
        // Old rows are cleared only when the response arrives, so the list stays visible while a
        // refresh is loading.
        if (clearData && mAdapter != null) {
            mAdapter.removeAll();
            mAdapter.notifyDataSetChanged();
            clearData = false;
        }

        boolean isEmpty = false;
        boolean hasMore = false;

        if (datas != null && datas.size() > 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            currPage++;
            if (currPage == 1) {
                // The first page after a refresh replaces all rows. Later pages are appended, and
                // only the new range is notified: 20 rows plus 10 gives
                // notifyItemRangeInserted(20, 10).
                mAdapter.setDatas(datas, true);
            } else {
                int start = mAdapter.getItemCount();
                mAdapter.addAll(datas);
                int end = mAdapter.getItemCount();
                if (end > start) {
                    mAdapter.notifyItemRangeInserted(start, end - start);
                }
            }
            isEmpty = false;
            // Any non-empty page counts as having more; the end is only found when a request
            // returns nothing.
            hasMore = true;
        } else {
            // An empty first page shows the empty state; an empty later page only ends load-more.
            isEmpty = currPage < 1;
            if (isEmpty) {
                onDataIsEmpty();
            }
            hasMore = false;
        }

        LoadMoreContainer loadMoreContainer = getLoadMoreContainer();
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
        }

        try {
            Log.d(TAG, String.format("isShowFooter=%s, hasMore=%s, emptyResult=%s", isShowFooter+"",hasMore+"",isEmpty+""));
            // The footer is wanted only once the end is reached and at least one page exists.
            if (isShowFooter && !hasMore && !isEmpty) {
                RecyclerView.LayoutManager lm = getRecyclerView().getLayoutManager();
                View topView = lm.findViewByPosition(0);
                // 列表超出一屏时才显示footer
                if (topView == null || topView.getTop() < 0) {
                    getHeaderFooterRecyclerView().addFooterView(getFooterView());
                    scrollToLastItem(true);
                }
            } else {
                // In every other case the footer is detached.
                getHeaderFooterRecyclerView().removeFooterView(getFooterView());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set even when the response was empty or failed to parse.
        hasLoadInit = true;
    }

    @Override
    public void refresh() {
        if (handleCanLoad()) {
            // A request still running finishes first, and the refresh is sent from onFinished.
            if (isRequesting) {
                pendingRefresh = true;
                return;
            }
            // Page 0 makes the next request ask for p=1, and clearData makes its response replace
            // the rows.
            currPage = 0;
            clearData = true;
            if (isOpenLoadMore()) {
                loadMoreData();
            } else {
                // Without load-more, no page parameter is sent.
                RequestParams params = setRequestParams();
                sendRequestByMethod(params);
            }
        }
    }

    /**
     * 重置数据
     */
    public void reset() {
        reset(true);
    }

    /**
     * 重置数据
     *
     * @param showEmptyView 是否显示emptyView
     */
    public void reset(boolean showEmptyView) {
        currPage = 0;
        isRequesting = false;
        setHasLoadInit(false);
        RecyclerViewWithHeader recyclerView = getHeaderFooterRecyclerView();
        if (recyclerView != null) {
            // mAdapter is read back from the view, which must hold a BaseRecyclerAdapter.
            mAdapter = (BaseRecyclerAdapter) recyclerView.getAdapterEx();
            if (mAdapter != null) {
                mAdapter.removeAll();
                mAdapter.notifyDataSetChanged();
            }
            if (showEmptyView) {
                onDataIsEmpty();
            }
        }
    }

    /**
     * 重置并刷新
     */
    public void resetAndRefresh() {
        // Clears the rows without the empty view, since a new request follows at once.
        reset(false);
        refresh();
    }


    @Override
    public void onDataIsEmpty() {
        super.onDataIsEmpty();
        // 移除之前的显示的数据
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.removeAll();
        }
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }


    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until findViewsById has found the list.
        return getRecyclerView() != null && getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return getRecyclerView() != null && getRecyclerView().canScrollHorizontally(direction);
    }

    /**
     * 增加滚动监听
     * @param listener
     */
    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(listener);
        }
    }

    /**
     * 移除滚动监听
     * @param listener
     */
    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (getRecyclerView() != null) {
            getRecyclerView().removeOnScrollListener(listener);
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (getRecyclerView() != null) {
            getRecyclerView().setOnScrollListener(listener);
        }
    }

    @Override
    public void stopScroll() {
        if (getRecyclerView() != null)
            getRecyclerView().stopScroll();
    }

    /**
     * 滚动到指定位置
     * @param position
     */
    public void scrollToPosition(int position) {
        try {
            // Exceptions such as a missing list are caught and printed.
            getRecyclerView().scrollToPosition(position);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置统一背景色
     */
    public void setUniformBgColor(int color) {
        // Applies one colour to the pull layout, the list and the load-more container.
        Util_view.setBackgroundColor(color, getPtrFrameLayout(),
                getRecyclerView(),
                getLoadMoreContainer());
    }

    public void setIsLazyLoad(boolean isLazyLoad) {
        this.isLazyLoad = isLazyLoad;
    }

    @Override
    protected boolean isLazyLoad(){
        return isLazyLoad;
    }

    public boolean hasLoadInit() {
        return hasLoadInit;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Util_log.d(TAG,String.format("setUserVisibleHint isVisibleToUser=%s",isVisibleToUser+""));
        // In lazy mode the first load waits until the fragment becomes visible and runs only while
        // nothing has loaded yet.
        if(isVisibleToUser && isLazyLoad() && !hasLoadInit()){
            firstLoad();
        }
    }

    protected View getFooterView() {
        if (footerView == null) {
            // Inflated once with the list as parent and cached for all later add and remove calls.
            footerView = Util_view.inflate(getActivity(), R.layout.layout_footer,getRecyclerView());
        }
        return footerView;
    }

    /**
     * 在所有数据都显示后，是否显示footer，默认不显示
     * @param isShow
     */
    public void setShowFooter(boolean isShow) {
        this.isShowFooter = isShow;
    }


    /**
     * 刷新列表，每3项刷新一次
     */
    public void postNotifyDataSetChanged (int adIndex) {
        postNotifyDataSetChanged(adIndex,3);
    }

    /**
     * 刷新列表，每paragraphSize项刷新一次
     */
    public void postNotifyDataSetChanged (int adIndex, int paragraphSize) {
        // With paragraphSize 3, adIndex 6 notifies and 4 does not; adIndex 0 never notifies, and a
        // paragraphSize of 0 throws ArithmeticException.
        if (adIndex > 0 && adIndex % paragraphSize == 0) {
            postNotifyDataSetChanged();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void postNotifyDataSetChanged() {
        // Posted through the handler, so the notification runs later on the handler's looper
        // instead of inside the current call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
}

     /**
      * 刷新列表
      */
     public void notifyDataSetChanged() {
         if(mAdapter != null) {
             Log.d(TAG, String.format("notifyDataSetChanged call"));
             mAdapter.notifyDataSetChanged();
         }
     }

 }
