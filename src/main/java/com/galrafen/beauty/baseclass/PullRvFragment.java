/*
 * Shows a paged list in a pull-to-refresh RecyclerView using two page counters: server pages that
 * a ListLoader fetches into a page cache, and local pages moved from that cache into the adapter.
 * A scroll listener shows the next cached page once the last row is visible, and asks the server
 * for another page while fewer than preLoadPageCount cached pages lie ahead. When a server page
 * finishes, the loader callback clears the in-flight flag and tries to show a page again, so
 * fetching and showing drive each other. reset() zeroes both counters and builds a fresh loader
 * with an empty cache, and the inner request callback feeds back the end-of-data and failure flags
 * that steer loadMore between spinner, footer and empty state.
 */
package com.galrafen.beauty.baseclass;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.LoadedObserver;
import com.galrafen.beauty.callback.SimpleUICallback;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.loader.BaseDataLoader;
import com.galrafen.beauty.loader.ListLoadCallback;
import com.galrafen.beauty.loader.ListLoader;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.util.Util_view;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;
import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.Utils;

/**
 * Subclasses supply the request callback, the data loader and the adapter; one server request and
 * one local page display can be in progress at a time, guarded by isPageLoading and isLoadingMore.
 */
public abstract class PullRvFragment<DATA> extends PullRefreshFragment implements ObservableFragment {
    protected BaseRecyclerAdapter<DATA> adapter;
    private static final String TAG = "PullRvFragment";
    /**
     * Delay in milliseconds before a cached page is put into the adapter; isLoadingMore stays true
     * for this whole wait.
     */
    public static final int MIN_LOAD_MORE_TIME = 200;
    public static final int DEFAULT_PRE_LOAD_PAGE_COUNT = 1;
    /**
     * With the default of 1, a server request is made as soon as the cache holds no page beyond
     * the ones already shown.
     */
    private int preLoadPageCount = DEFAULT_PRE_LOAD_PAGE_COUNT;

    private ListLoadCallback<DATA> loadCallback;
    private PullRvReqCallback<DATA> reqCallback;
    /**
     * Replaced by every initLoader call; loadMore keeps the instance it read so a page from a
     * replaced loader can be dropped.
     */
    private ListLoader<DATA> loader;
    private HttpMethod httpMethod = HttpMethod.GET;

    /**
     * Count of cached pages already placed in the adapter; the next page shown is currentLocalPage
     * + 1.
     */
    private int currentLocalPage = 0;
    /**
     * Advanced only when a finished load returns a non-empty list, so an empty page does not move
     * the next request past it.
     */
    private int currentServerPage = 0;
    private boolean isPageLoading = false;
    private boolean isLoadingMore = false;

    /**
     * Cleared by PullRvReqCallback.onDataParsed on a null or empty result, and set back to true
     * only by reset.
     */
    private boolean hasMoreOnServer = true;
    private boolean isShowFooter = true;
    /**
     * Set by PullRvReqCallback.onFailed; blocks preloading and the request path of loadMore until
     * the next scroll state change or a reset.
     */
    private boolean isLastReqFailed = false;
    private boolean isOpenRefresh = true;

    private List<LoadedObserver> loadedObservers;
    private RecyclerView.LayoutManager layoutManager;
    protected RecyclerViewWithHeader rvHeaderFooter;
    private View loadMoreView, footer;
    private RecyclerView recyclerView;
    private ImageView iv_load_more;
    private RecyclerView.OnScrollListener loadMoreListener;

    /**
     * Called only while reqCallback is null, so the returned instance is reused for every later
     * loader.
     */
    protected abstract PullRvReqCallback<DATA> getReqCallback();//同一个fragment，网络请求只有一个，可以在这里只new一次

    /**
     * Called on every initLoader, so each reset gets a new data loader, which reads the HTTP
     * method when it is constructed.
     */
    protected abstract PullRvDataLoader onCreateDataLoader();

    protected abstract BaseRecyclerAdapter<DATA> onCreateAdapter();//一般new一个就可以了

    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Fires on every scroll state change (dragging, settling, idle), not only when scrolling
        // stops.
        loadMoreListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (shouldLoadMore()) {
                    loadMore();
                }

                if (shouldPreLoadMore()) {
                    preLoadNextPageOnServer();
                }
                // Cleared after both checks, so a failed request blocks retries only for the
                // current change and the next gesture tries again.
                isLastReqFailed = false;

            }
        };
        // Builds the first loader, which shouldPreLoadMore and loadMore read without a null check.
        initLoader();
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        layoutManager = onCreateLayoutManager();
        adapter = onCreateAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemAnimator() != null) {
            // A zero change duration stops rows from cross-fading when they are notified as
            // changed.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }

        if (titlebar != null) {
            titlebar.setOnClickListener(this);
        }

        // The footer, the load-more spinner and the end-of-list scroll only act when the layout's
        // RecyclerView is a RecyclerViewWithHeader; otherwise rvHeaderFooter stays null and they
        // do nothing.
        if (recyclerView instanceof RecyclerViewWithHeader) {
            rvHeaderFooter = (RecyclerViewWithHeader) recyclerView;
        }

        addOnScrollListener(loadMoreListener);
        // Checked once here, so turning the footer on after setViews adds no listener; the inner
        // check still lets it be turned off.
        if (isShowFooter) {
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once the server has no more pages and scrolling stops, the footer is
                    // re-added and the list scrolled so the last data row sits at the bottom edge.
                    if (isShowFooter && newState == RecyclerView.SCROLL_STATE_IDLE
                            && !hasMoreOnServer && rvHeaderFooter != null) {
                        resetFooter();
                        scrollToLastItem();
                    }
                }
            });
        }

        setEmptyViewShow(false);
        // With isOpenRefresh false the pull gesture is disabled and firstLoad calls refresh(true)
        // directly.
        getPtrFrameLayout().setEnabled(isOpenRefresh());
    }

    /**
     * Sets the current activity as context on every call, not only when the callback is first
     * created.
     */
    private PullRvReqCallback<DATA> getReqCallbackInternal() {
        if (reqCallback == null) {
            reqCallback = getReqCallback();
        }
        reqCallback.setContext(getActivity());
        return reqCallback;
    }

    /**
     * The old loader's callback is set to null and its cache cleared before a new loader with an
     * empty cache takes its place.
     */
    private void initLoader() {
        if (loader != null) {
            loader.setLoadCallback(null);
            loader.clearCache();
        }
        // The same request callback serves as the data callback and as both the network and parse
        // error handlers.
        loader = new ListLoader<>(onCreateDataLoader(), getReqCallbackInternal());
        loader.setNetErrorHandler(getReqCallbackInternal());
        loader.setParseErrorHandler(getReqCallbackInternal());
        loadCallback = new ListLoadCallback<DATA>() {
            @Override
            public void onFinished(int page, List<DATA> list) {
                // Cleared whatever the result, so the next preLoadNextPageOnServer call can issue
                // a request.
                isPageLoading = false;
                setLoadMoreViewVisbility(false);
                // Page 1 is shown at once, even if the user is not at the bottom; later pages are
                // shown only when the last row is visible, otherwise they wait in the cache.
                if (page == 1) {
                    loadMore();
                } else {
                    if (shouldLoadMore()) {
                        loadMore();
                    }
                }
                // For example, after non-empty pages 1 and 2 currentServerPage is 2 and the next
                // request asks for page 3; an empty page 3 leaves it at 2.
                if (list != null && list.size() > 0) {
                    currentServerPage++;
                    onServerPageLoaded(page);
                }
                Log.d(TAG, String.format("preload onFinished, page=%d, size=%d",
                        page, list == null ? -1 : list.size()));
            }
        };
        loader.setLoadCallback(loadCallback);
    }

    @Override
    public void firstLoad() {
        // hasLoadInit becomes true once loadMore shows a page or finds the server empty, so later
        // calls do nothing.
        if (!hasLoadInit()) {
            if (isOpenRefresh()) {
                final PtrFrameLayout ptrFrameLayout = getPtrFrameLayout();
                // A zero-sized layout has not been measured yet, so the auto refresh waits for the
                // first pre-draw callback, which removes itself after running once.
                if (ptrFrameLayout != null
                        && (ptrFrameLayout.getWidth() > 0
                        || ptrFrameLayout.getHeight() > 0)) {
                    ptrFrameLayout.autoRefresh();
                } else {
                    addUiCallback(new SimpleUICallback() {
                        @Override
                        public void onViewPreDraw(View v) {
                            if (PullRvFragment.this.getPtrFrameLayout() != null) {
                                PullRvFragment.this.getPtrFrameLayout().autoRefresh();
                            }
                            PullRvFragment.this.removeUiCallback(this);
                        }
                    });
                }
            } else {
                refresh(true);
            }
        }
    }

    @Override
    public void refresh() {
        // Keeps the current rows on screen until page 1 replaces them through setDataList.
        refresh(false);
    }

    /**
     * After reset both counters are 0, so the preload asks for server page 1.
     */
    public void refresh(boolean clearData) {
        reset(clearData);
        preLoadNextPageOnServer();
        if (getDloger() != null) {
            getDloger().loadDlog();
        }
    }

    @Override
    public void reset() {
        reset(true);
    }

    public void reset(boolean clearData) {
        // Base state is reset first, then this list's counters and loader.
        super.reset();
        isLastReqFailed = false;
        currentLocalPage = 0;
        currentServerPage = 0;
        // Cleared so the preload that refresh() issues right after reset is not blocked by a
        // request that was in flight, nor its first page by a page of the old loader still pending.
        isPageLoading = false;
        isLoadingMore = false;
        // Set back to true so the first preload after a reset is allowed.
        setHasMoreOnServer(true);
        // Any page still waiting in a delayed post belongs to the old loader and is dropped by the
        // check in loadMore.
        initLoader();

        setLoadMoreViewVisbility(false);
        setFooterVisbility(false);
        setEmptyViewShow(false);

        // With clearData false the old rows stay visible until the first new page arrives; an
        // empty result then clears them in loadMore.
        if (clearData && adapter != null) {
            adapter.removeAll();
            adapter.notifyDataSetChanged();
        }
    }

    protected boolean shouldLoadMore() {
        boolean shouldLoad = false;
        if (adapter != null) {
            int[] vis = getVisPos();
            int lastVisPos = vis[1];
            int itemCount = adapter.getItemCount();
            shouldLoad = shouldLoadMore(vis[0], lastVisPos, itemCount);
        }

        return shouldLoad;
    }

    /**
     * Example: with 20 items, lastVisPos 19 gives true and 18 gives false; an empty list reports
     * -1 and gives false; nothing loads while the pull header is refreshing.
     */
    protected boolean shouldLoadMore(int firstVisPos, int lastVisPos, int itemCount) {
        boolean shouldLoad = false;
        if (adapter != null && layoutManager != null && !isRefreshing()) {
            if (lastVisPos >= 0 && lastVisPos >= itemCount - 1) {
                shouldLoad = true;
            }
        }
        Log.d(TAG, String.format("lastVisPos=%d, itemCount=%d, shouldLoadMore=%s", lastVisPos, itemCount, "" + shouldLoad));
        return shouldLoad;
    }

    public void setPreLoadPageCount(int preLoadPageCount) {
        this.preLoadPageCount = preLoadPageCount;
    }

    protected int getPreLoadPageCount() {
        return preLoadPageCount;
    }

    /**
     * Example with preLoadPageCount 1: 3 cached pages and 2 shown gives 1 < 1, no request; with 3
     * shown it gives 0 < 1 and a request is made.
     */
    protected boolean shouldPreLoadMore() {
        boolean shouldPreLoad = false;
        if (!isLastReqFailed) {//成功或者还没请求
            int cachePageCount = loader.getListCache().getPageCount();
            if (hasMoreOnServer
                    && (cachePageCount - currentLocalPage) < preLoadPageCount) {
                shouldPreLoad = true;
            }
            Log.d(TAG, String.format("currentLocalPage=%d, Cache Page Count=%d, shouldPreLoadMore=%s",
                    currentLocalPage, cachePageCount, "" + shouldPreLoad));
        }
        return shouldPreLoad;
    }

    /**
     * Returns {first, last}; either stays -1 when the layout manager is of another type or has
     * nothing visible.
     */
    protected int[] getVisPos() {
        int firstVisPos = -1;
        int lastVisPos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            firstVisPos = llm.findFirstVisibleItemPosition();
            lastVisPos = llm.findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            firstVisPos = glm.findFirstVisibleItemPosition();
            lastVisPos = glm.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) layoutManager;
            // The staggered manager reports one position per span; the first entry of the first
            // array and the last entry of the last array are used.
            int[] infoFirst = sgl.findFirstVisibleItemPositions(null);
            if (infoFirst != null && infoFirst.length > 0) {
                firstVisPos = infoFirst[0];
            }
            int[] infoLast = sgl.findLastVisibleItemPositions(null);
            if (infoLast != null && infoLast.length > 0) {
                lastVisPos = infoLast[infoLast.length - 1];
            }
        }
        return new int[]{firstVisPos, lastVisPos};
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Takes page currentLocalPage + 1 from the cache: if it is there it is shown after a delay; if
     * not, either a server request starts or, when the server has no more, the empty state or the
     * end footer is shown.
     */
    public void loadMore() {
        Log.i(TAG, String.format("loadMore: isLoadingMore=%s", String.valueOf(isLoadingMore)));
        if (!isLoadingMore) {
            isLoadingMore = true;
            // Example: with currentLocalPage 0, page 1 replaces the adapter's data; with
            // currentLocalPage 2, page 3 is appended.
            final int loadLocalPage = currentLocalPage + 1;
            final List<DATA> list = loader.getListCache().get(loadLocalPage);
            // Compared with loader when the delayed post runs; a reset in between replaces loader
            // and the page is skipped.
            final ListLoader<DATA> from = loader;
            Log.d(TAG, String.format("loadMore loadLocalPage=%d, size=%d",
                    loadLocalPage, list == null ? -1 : list.size()));
            if (list != null && list.size() > 0) {
                setHasLoadInit(true);
                // Page 1 shows no spinner, since the pull header already shows the refresh.
                if (loadLocalPage > 1) {
                    setLoadMoreViewVisbility(true);
                }
                if (recyclerView != null) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A page of a loader that a reset has dropped is not shown.
                            if (from != loader) return;
                            if (loadLocalPage == 1) {
                                adapter.setDataList(list);
                                getPtrFrameLayout().refreshComplete();
                            } else {
                                // Computed before addAll so it is the position of the first new
                                // row: with 1 header and 20 items the 5 new rows are announced at
                                // positions 21 to 25.
                                int start = 0;
                                if (rvHeaderFooter != null
                                        && adapter != null) {
                                    start = rvHeaderFooter.getHeaderViewsCount() + adapter.getItemCount();
                                }
                                adapter.addAll(list);
                                adapter.notifyItemRangeInserted(start, list.size());
                            }

                            // Advanced only after the page is in the adapter, so the next call
                            // takes the following page.
                            currentLocalPage++;
                            isLoadingMore = false;
                            onLocalPageLoaded(currentLocalPage);
                            setLoadMoreViewVisbility(false);
                        }
                    }, MIN_LOAD_MORE_TIME);
                }
            } else {
                if (hasMoreOnServer) {
                    // If a request is already in flight preLoadNextPageOnServer does nothing, and
                    // its onFinished calls loadMore again.
                    if (!isLastReqFailed) {//还没有失败,就显示加载更多,并加载后页
                        setLoadMoreViewVisbility(true);
                        preLoadNextPageOnServer();
                    }
                } else {
                    setHasLoadInit(true);
                    // No page was ever shown and the server has none, so the empty state is shown
                    // and any old rows left by reset(false) are removed.
                    if (currentLocalPage <= 0) {
                        onDataIsEmpty();
                        getPtrFrameLayout().refreshComplete();
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                    } else {
                        setFooterVisbility(isShowFooter);
                    }
                    setLoadMoreViewVisbility(false);
                }
                // Nothing was posted on these paths, so the guard is released at once.
                isLoadingMore = false;
            }
            Log.d(TAG, String.format("localLoadPage=%d, loadMore size=%d HasMoreOnServer=%s\n%s",
                    loadLocalPage, list != null ? list.size() : -1,
                    "" + hasMoreOnServer,//服务器是否还有更多
                    "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"));
        }
    }

    /**
     * The list is created on first use; the same observer can be added more than once.
     */
    public boolean addLoadedObserver(LoadedObserver observer) {
        if (loadedObservers == null) {
            loadedObservers = new ArrayList<>();
        }
        return loadedObservers.add(observer);
    }

    /**
     * Returns false when no observer was ever added.
     */
    public boolean removeLoadedObserver(LoadedObserver observer) {
        return loadedObservers != null ? loadedObservers.remove(observer) : false;
    }

    /**
     * Called from the delayed post with the new currentLocalPage; null entries are skipped.
     */
    public void onLocalPageLoaded(int localPage) {
        if (loadedObservers != null) {
            for (LoadedObserver ob : loadedObservers) {
                if (ob != null) {
                    ob.onLocalPageLoaded(this, localPage);
                }
            }
        }
        Log.i(TAG, String.format("onLocalPageLoaded, page=%d", localPage));
    }

    /**
     * Called from the loader callback with the page number just received, only for non-empty
     * pages.
     */
    public void onServerPageLoaded(int serverPage) {
        if (loadedObservers != null) {
            for (LoadedObserver ob : loadedObservers) {
                if (ob != null) {
                    ob.onServerPageLoaded(this, serverPage);
                }
            }
        }
        Log.i(TAG, String.format("onServerPageLoaded, page=%d", serverPage));
    }

    protected void setHasMoreOnServer(boolean hasMoreOnServer) {
        this.hasMoreOnServer = hasMoreOnServer;
    }

    /**
     * Only one request at a time; isPageLoading is cleared in onFinished or by reset, and the page
     * asked for is currentServerPage + 1.
     */
    protected void preLoadNextPageOnServer() {
        if (!isPageLoading) {
            isPageLoading = true;
            loader.load(currentServerPage + 1);
        }
    }

    @Override
    public View getPullView() {
        return recyclerView;
    }

    /**
     * Looks the view up by id when the field has not been set yet.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        }
        return recyclerView;
    }

    public RecyclerViewWithHeader getHeaderFooterRecyclerView() {
        return (RecyclerViewWithHeader) getRecyclerView();
    }

    public void addOnScrollListener(RecyclerView.OnChildAttachStateChangeListener listener) {
        if (recyclerView != null && listener != null) {
            recyclerView.addOnChildAttachStateChangeListener(listener);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void setOpenRefresh(boolean openRefresh) {
        isOpenRefresh = openRefresh;
    }

    @Override
    public boolean isOpenRefresh() {
        return isOpenRefresh;
    }

    @Override
    public void stopScroll() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    @Override
    public void scrollToPosition(int pos) {
        // Stopping the scroll first keeps a running fling from moving the list after the jump.
        if (recyclerView != null && layoutManager != null) {
            recyclerView.stopScroll();
            layoutManager.scrollToPosition(pos);
        }
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null && listener != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    @Override
    public void setUniformBgColor(int color) {
        super.setUniformBgColor(color);
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(color);
        }
    }

    public int getCurrentLocalPage() {
        return currentLocalPage;
    }

    public int getCurrentServerPage() {
        return currentServerPage;
    }

    public boolean isShowFooter() {
        return isShowFooter;
    }

    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = isShowFooter;
    }

    /**
     * The footer is inflated on first use and reused afterwards.
     */
    private void resetFooter() {
        if (footer == null) {
            footer = Util_view.inflate(getActivity(), getFooterViewId(), rvHeaderFooter);
        }

        //刪掉并重新计数
        rvHeaderFooter.removeFooterView(footer);
        rvHeaderFooter.addFooterView(footer);
    }

    /**
     * Errors while showing or hiding the footer are printed and otherwise ignored.
     */
    private void setFooterVisbility(boolean show) {
        if (rvHeaderFooter != null && isShowFooter) {
            try {
                resetFooter();
                if (show) {//初始化footer
                    footer.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) footer.findViewById(R.id.tv);
                    Resources res = getResources();
                    String epyTxt;
                    // When the list cannot scroll either way all rows fit on screen, and the
                    // second no-more text is used.
                    if (!rvHeaderFooter.canScrollVertically(1)
                            && !rvHeaderFooter.canScrollVertically(-1)) {//不可滚动
                        epyTxt = res.getString(R.string.no_more_data2);
                    } else {
                        epyTxt = res.getString(R.string.no_more_data);
                    }
                    tv.setText(epyTxt);
                    footer.getLayoutParams().height = getFooterHeight();
                } else {
                    footer.setVisibility(View.GONE);
                    footer.getLayoutParams().height = 1;
                }
                footer.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The spinner view is inflated and added as a footer once; its background animation is started
     * and stopped with its visibility.
     */
    private void setLoadMoreViewVisbility(boolean show) {
        if (rvHeaderFooter != null) {
            if (loadMoreView == null) {//初始化加载更多视图
                loadMoreView = Util_view.inflate(getActivity(), getLoadMoreViewId(), rvHeaderFooter);
                iv_load_more = (ImageView) loadMoreView.findViewById(R.id.iv_load_more);
                iv_load_more.setBackgroundResource(R.drawable.list_head_refresh);
                rvHeaderFooter.addFooterView(loadMoreView);
            }
            AnimationDrawable ad = (AnimationDrawable) iv_load_more.getBackground();
            if (show) {
                //刷新中或还没有加载过本地页时,不显示LoadMoreView
                if (isRefreshing()
                        || (currentLocalPage <= 0)) {
                    return;
                } else {
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadMoreView.getLayoutParams().height = dp2Px(HEGITH_LOAD_MORE_VIEW_DP);
                    if (!ad.isRunning()) {
                        ad.start();
                    }
                }
            } else {
                loadMoreView.setVisibility(View.INVISIBLE);
                // Hidden but keeping its space while more pages may come, and collapsed to 1 pixel
                // once the server has no more.
                if (hasMoreOnServer) {
                    loadMoreView.getLayoutParams().height = dp2Px(HEGITH_LOAD_MORE_VIEW_DP);
                } else {
                    loadMoreView.getLayoutParams().height = 1;
                }
                ad.stop();
            }
        }
    }

    protected int getFooterViewId() {
        return R.layout.layout_footer;
    }

    protected int getFooterHeight() {
        // Footer height of 45 dp, converted to pixels.
        return dp2Px(45);
    }

    public int getLoadMoreViewId() {
        return R.layout.layout_load_more;
    }

    private void scrollToLastItem() {
        scrollToLastItem(false);
    }

    /**
     * Works only for a vertical LinearLayoutManager; any exception, such as a failing cast, is
     * printed and the scroll skipped.
     */
    private void scrollToLastItem(boolean force) {
        try {
            if (rvHeaderFooter != null && adapter != null) {
                LinearLayoutManager lm = (LinearLayoutManager) rvHeaderFooter.getLayoutManager();
                if (lm != null && lm.getOrientation() == LinearLayoutManager.VERTICAL) {
                    // If row 0 is not laid out the list has scrolled past it, and the check goes
                    // on to the last row.
                    View firstItemView = lm.findViewByPosition(0);
                    if (firstItemView != null) {
                        int firstViewTop = firstItemView.getTop();
                        Log.d(TAG, String.format("firstItemView getTop=%d", firstViewTop));
                        if (firstViewTop >= 0) {
                            return;//说明很少的item，没有滑动过
                        }
                    }

                    int footerIndex = rvHeaderFooter.getChildLayoutPosition(footer);
                    View lastItemView = lm.findViewByPosition(footerIndex - 1);
                    if (lastItemView != null) {
                        int lastItemBottom = lastItemView.getBottom();
                        int rvHeight = rvHeaderFooter.getHeight();
                        // Example: a 1000 pixel list whose last row ends at 900 gives dy = -100,
                        // which scrolls back so that row ends at 1000 and the footer sits below
                        // the edge.
                        int dy = -(rvHeight - lastItemBottom);
                        Log.d(TAG, String.format("scrollToLastItem: dy=%d", dy));
                        if (force) {
                            rvHeaderFooter.smoothScrollBy(0, dy);
                        } else {
                            int last = lm.findLastVisibleItemPosition();
                            // Without force the scroll happens only while the footer itself is
                            // visible.
                            if (last >= 0 && footerIndex >= 0 && last >= footerIndex) {//有这个条件，防止reset的时候老数据的View显示在新的Adapter
                                rvHeaderFooter.smoothScrollBy(0, dy);
                            }
                            Log.d(TAG, String.format("last vis pos=%d, footerIndex=%d", last, footerIndex));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isHasMoreOnServer() {
        return hasMoreOnServer;
    }

    /**
     * Height in dp of the load-more view while it is shown or keeping its space.
     */
    public static final int HEGITH_LOAD_MORE_VIEW_DP = 60;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the title bar, whose click listener is set in setViews, scrolls the list
            // back to the top.
            case R.id.titlebar:
                scrollToTop();
                break;
        }
    }

    /**
     * An inner class, so it can write the fragment's flags; instances must be created from a
     * fragment instance.
     */
    public abstract class PullRvReqCallback<DATA> extends BaseCallback<List<DATA>> {
        public PullRvReqCallback() {
            super();
        }

        public PullRvReqCallback(Context context) {
            super(context);
        }

        @Override
        public void onDataParsed(List<DATA> result) {
            super.onDataParsed(result);
            Log.i(TAG, String.format("onDataParsed data size=%d", result == null ? -1 : result.size()));
            // A null or empty page marks the server as exhausted, which leads loadMore to the
            // empty state or the end footer.
            if (result == null || result.size() <= 0) {
                PullRvFragment.this.setHasMoreOnServer(false);
            }
        }

        @Override
        protected void onFailed() {
            PullRvFragment.this.isLastReqFailed = true;
            // A failed pull refresh closes the header; a failed load-more hides the spinner.
            if (PullRvFragment.this.isRefreshing()) {
                PullRvFragment.this.getPtrFrameLayout().refreshComplete();
            } else {
                PullRvFragment.this.setLoadMoreViewVisbility(false);
            }
        }
    }

    /**
     * Reads the fragment's HTTP method when constructed, so setHttpMethod must be called before
     * onCreateDataLoader runs to take effect.
     */
    public abstract class PullRvDataLoader extends BaseDataLoader{
        public PullRvDataLoader() {
            super();
            setReqMethod(PullRvFragment.this.getHttpMethod());
        }
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    protected HttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Override
    public View getScrollTarget() {
        return getRecyclerView();
    }

    @Override
    public boolean onOffsetChanged(SmoothAppBarLayout smoothAppBarLayout, View target, int verticalOffset) {
        // Keeps the smooth app bar's offset in step with the RecyclerView returned by
        // getScrollTarget.
        return Utils.syncOffset(smoothAppBarLayout, target, verticalOffset, getScrollTarget());
    }
}
