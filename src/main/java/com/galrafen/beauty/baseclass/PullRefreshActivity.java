/*
 * Base for pull-to-refresh screens. findViewsById loads the layout and finds the PtrFrameLayout
 * and empty view. setViews then installs a centered SeeListHeader, a minimum loading time and a
 * handler that throttles repeated pulls. The first load either plays the header animation through
 * autoRefresh or calls refresh directly. Scroll queries and the pull check both go through
 * getPullView.
 */
package com.galrafen.beauty.baseclass;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdero.util.Util_device;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myinterface.ILoadMoreUI;
import com.galrafen.beauty.myinterface.IPullableUI;
import com.galrafen.beauty.myinterface.IScrollable;
import com.galrafen.beauty.ui.SeeListHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PullRefreshActivity<T> extends BaseActivity implements IPullableUI, ILoadMoreUI,
        IScrollable {
    public static final String tag = PullRefreshActivity.class.getSimpleName();
    protected View emptyView;
    protected PtrFrameLayout mPtrFrameLayout;
    /**
     * Time of the last refresh accepted by onRefreshBegin; it starts at 0, so the first pull
     * always passes.
     */
    protected long pullDownFreshTime;
    protected boolean isShowFirstLoading = true;
    /**
     * Minimum gap in milliseconds between accepted pulls.
     */
    protected long TIME_pulldownInterval = 5000;
    private boolean showEmpty;
    /**
     * Any message just ends the refresh animation; it is used to close the header after a
     * throttled pull.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            getPtrFrameLayout().refreshComplete();
        }
    };

    /**
     * When isOpenRefresh is false, the header is closed instead of started.
     */
    public final void pullDownRefresh() {
        if (isOpenRefresh()) {
            mPtrFrameLayout.autoRefresh();
        } else {
            getPtrFrameLayout().refreshComplete();
        }
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    @Override
    protected void findViewsById() {
        setContentView(getLayoutId());
        // The layout from getLayoutId must contain ptrClassicFrameLayout, because setViews uses it
        // directly.
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void setViews() {
        SeeListHeader header = new SeeListHeader(getActivity());
        header.setPadding(0, Util_device.dp2px(MyApplication.mInstance, 10), 0,
                Util_device.dp2px(MyApplication.mInstance, 10));
        final int size = Util_device.dp2px(getActivity(), 60);
        PtrFrameLayout.LayoutParams ptrLp = new PtrFrameLayout.LayoutParams(size, size);
        // Centers the header horizontally. Example: a 1080 px screen and a 180 px size give a left
        // margin of 450 px.
        ptrLp.leftMargin = (MyApplication.mScreenWidthPx - size) / 2;
        header.setLayoutParams(ptrLp);
        final PtrFrameLayout mPtrFrameLayout = getPtrFrameLayout();
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        final int minTime = getLoadingMinTime();
        // 刷新状态最少保持的时间
        mPtrFrameLayout.setLoadingMinTime(minTime);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Example with the default 5000 ms: a refresh accepted at 10000 ms and another
                // pull at 12000 ms give a gap of 2000. No reload happens, and the header closes
                // minTime later.
                if (System.currentTimeMillis() - pullDownFreshTime > TIME_pulldownInterval) {
                    pullDownFreshTime = System.currentTimeMillis();
                    refresh();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, minTime);
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the view from getPullView rather than the frame's content, so a pull
                // starts only when that view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, getPullView(), header);
            }
        });

        // When both flags hold, the header animates 150 ms after setViews and leads to
        // onRefreshBegin; otherwise refresh is called directly.
        if (isShowFirstLoading && isOpenRefresh()) {
            mPtrFrameLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh();

                }
            }, 150);

        } else {
            refresh();
        }
    }

    protected int getLoadingMinTime() {
        return 1000;
    }

    protected abstract int getLayoutId();

    /**
     * Only ever shows the empty view, when showEmpty is set and the view exists; nothing here
     * hides it again.
     */
    public void onDataIsEmpty() {
        if (isShowEmpty() && emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return getPullView().canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getPullView().canScrollVertically(direction);
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
        // The base version only starts the header through pullDownRefresh, or closes it when
        // refresh is off.
        pullDownRefresh();
    }
}
