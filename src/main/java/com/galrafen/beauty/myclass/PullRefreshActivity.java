/*
 * Base for activities that refresh by pulling down inside a PtrFrameLayout. The subclass gives a
 * layout holding ptrClassicFrameLayout and optionally empty_view. setViews installs a centered
 * SeeListHeader, a minimum loading time and a PtrHandler that starts refresh(). Pulls are
 * throttled: one that begins within TIME_pulldownInterval of the last accepted refresh only shows
 * the header for the minimum time and then completes without loading. On first display a refresh
 * is triggered automatically after a short delay, or refresh() is called directly when the
 * auto-refresh is skipped.
 */
package com.galrafen.beauty.myclass;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.model.PullableUI;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.view.SeeListHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PullRefreshActivity<T> extends BaseActivity implements PullableUI {
    public static final String tag = PullRefreshActivity.class.getSimpleName();
    /**
     * 标记 当前界面是否第一次加载，是 则主动调用刷新动作实现自动下拉刷新
     */
    protected boolean isShowFirstLoading = true;
    protected long pullDownFreshTime;
    /**
     * Minimum gap in milliseconds between refreshes that actually load. pullDownFreshTime starts
     * at 0, so the first pull always loads.
     */
    protected long TIME_pulldownInterval = 5 * 1000;
    protected PtrFrameLayout mPtrFrameLayout;
    protected View emptyView;
    private boolean showEmpty;
    /**
     * Any message ends the header's refreshing state; throttled pulls are closed through it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getPtrFrameLayout().refreshComplete();
        }
    };

    @Override
    public final void pullDownRefresh() {
        // With refreshing off, any refreshing state is closed instead of a new refresh starting.
        if (isOpenRefresh())
            mPtrFrameLayout.autoRefresh();
        else
            getPtrFrameLayout().refreshComplete();
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    protected abstract int getLayoutId();

    @Override
    protected void findViewsById() {
        setContentView(getLayoutId());
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void setViews() {
        SeeListHeader header = new SeeListHeader(getActivity());
        header.setPadding(0, Util_device.dp2px(MyApplication.mInstance, 10), 0, Util_device.dp2px(MyApplication.mInstance, 10));
        int size = Util_device.dp2px(getActivity(), 60);
        PtrFrameLayout.LayoutParams ptrLp = new PtrFrameLayout.LayoutParams(size, size);
        // Example: a 1080 px screen and a 180 px header (60 dp at 3x) give a left margin of 450,
        // centering the header.
        ptrLp.leftMargin = (MyApplication.mScreenWidthPx - size) / 2;
        header.setLayoutParams(ptrLp);
        // The local final copy lets the delayed runnable below capture the frame layout.
        final PtrFrameLayout mPtrFrameLayout = getPtrFrameLayout();
        // Content moves down with the header instead of staying pinned in place.
        mPtrFrameLayout.setPinContent(false);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        final int minTime = getLoadingMinTime();
        mPtrFrameLayout.setLoadingMinTime(minTime);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is judged on getPullView, not on the content view the
                // layout passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, getPullView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Example: last accepted refresh at 10,000 ms and a pull at 13,000 ms give a gap
                // of 3,000, which is not above 5,000, so nothing loads and the header closes after
                // minTime.
                if (System.currentTimeMillis() - pullDownFreshTime > TIME_pulldownInterval) {
                    pullDownFreshTime = System.currentTimeMillis();
                    refresh();
                } else
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, minTime);
            }
        });

        // The delayed autoRefresh reaches refresh() through onRefreshBegin, so both branches load
        // once on first display.
        if (isShowFirstLoading && isOpenRefresh())
            // 主动实现自动下拉刷新，注意：这里需要延迟一会才能刷新数据，否则无法显示第一次加载进度
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh();
                }
            }, 150);
        else
            refresh();
    }

    /**
     * 子类可重写该方法实现最小Loading 显示时间
     */
    protected int getLoadingMinTime() {
        // In milliseconds; also the delay before a throttled pull is closed.
        return 1000;
    }

    @Override
    public void onDataIsEmpty() {
        if (isShowEmpty() && emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Scroll checks are delegated to the pullable view.
        return getPullView().canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getPullView().canScrollVertically(direction);
    }

    /**
     * Off by default, so onDataIsEmpty does nothing until this is set.
     */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }
}
