/*
 * Abstract base fragment that puts a pull-to-refresh frame around a subclass's pullable view and
 * throttles how often a pull may start a reload. setViews builds a centred header and installs a
 * PtrHandler. On a pull, that handler either records the time and calls refresh(), or, while the
 * interval has not passed, posts a delayed message so the handler only closes the animation.
 * firstLoad runs right after setup unless isLazyLoad() is true. If the frame is not found yet, it
 * registers a callback and retries on onViewSet. onDataIsEmpty fills the empty view from
 * overridable text and click hooks.
 */
package com.galrafen.beauty.myclass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.callback.BaseUICallback;
import com.galrafen.beauty.model.model.PullableUI;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.view.SeeListHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 默认下拉刷新：
 * <p/>
 * 支持：下拉刷新，自动模式，关闭/打开下拉刷新，在canPullDownRefreshCurrently()中决定当前是否可以下拉刷新
 * 当前页没有数据 时的处理
 * Tip：如果第一次加载需要显示下拉刷新动画，将isShowFirstLoading设为true
 */
public abstract class PullRefreshFragment<T> extends BaseFragment implements PullableUI {

    public static final String tag = "PullRefreshFragment";

    public static final String EXTRA_LAZY_LOAD = "lazyLoad";

    public static final int DEFAULT_SEG_COUNT = 3;

    protected View emptyView;

    protected PtrFrameLayout mPtrFrameLayout;

    /**
     * 默认为false，如果为true，则第一次加载时通过下拉刷新显示加载动画
     */
    protected boolean isShowFirstLoading = false;

    /**
     * Minimum milliseconds between accepted pulls, compared in canPullDownRefreshCurrently.
     */
    protected long TIME_pulldownInterval = 5000;
    /**
     * 默认显示
     */
    private boolean showEmpty = true;

    /**
     * 上一次成功下拉刷新的时间
     */
    private long pullDownFreshTime;

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        mPtrFrameLayout = (PtrFrameLayout) parentView.findViewById(R.id.ptrClassicFrameLayout);
        emptyView = parentView.findViewById(R.id.empty_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        // PTR
        SeeListHeader header = new SeeListHeader(getActivity());
        header.setPadding(0, Util_device.dp2px(MyApplication.mInstance, 10), 0, Util_device.dp2px(MyApplication.mInstance, 10));
        int size = Util_device.dp2px(getActivity(), 60);
        PtrFrameLayout.LayoutParams ptrLp = new PtrFrameLayout.LayoutParams(size, size);
        // Centres the square header horizontally: on a 1080px screen with size 180px (60dp at 3x
        // density), the margin is (1080 - 180) / 2 = 450.
        ptrLp.leftMargin = (MyApplication.mScreenWidthPx - size) / 2;

        header.setLayoutParams(ptrLp);

        PtrFrameLayout ptrFrame = getPtrFrameLayout();
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPinContent(false);

        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        // The same value sets the frame's minimum loading time and the delay for a rejected pull,
        // so a throttled pull still shows the animation for that long before it collapses.
        final int minTime = getLoadingMinTime();
        ptrFrame.setLoadingMinTime(minTime);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (canPullDownRefreshCurrently()) {
                    pullDownFreshTime = System.currentTimeMillis();
                    refresh();
                } else {  // 未到达 时间间隔，就把刷新头像 取消掉
                    // A throttled pull never calls refresh(); the delayed message only makes the
                    // handler call refreshComplete().
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0); //下拉刷新时间间隔不够
                        }
                    }, minTime);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks getPullView() instead of the content argument, so whether a pull can
                // start follows the subclass's scrolling view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, getPullView(), header);
            }
        });
        if (!isLazyLoad()) {
            firstLoad();
        }
    }


    /**
     * Any message, whatever its contents, ends the current refresh animation.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getPtrFrameLayout().refreshComplete();
        }
    };


    /**
     * Either animates the first load through autoRefresh, which ends up in onRefreshBegin, or
     * calls refresh() directly. When the frame is still null, it defers the load until the views
     * are set.
     */
    public void firstLoad() {
        mPtrFrameLayout = getPtrFrameLayout();
        if (mPtrFrameLayout != null) {// 防止空指针
            if (isShowFirstLoading && isOpenRefresh()) {
                if (mPtrFrameLayout != null) {
                    // The 150 ms delay gives the not-yet-laid-out view time before autoRefresh is
                    // triggered.
                    mPtrFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.autoRefresh();
                        }
                    }, 150);//视图未加载
                }
            } else {
                refresh();
            }
        } else {
            // 视图尚未创建，等视图设置完成后再加载
            setUiCallback(new BaseUICallback() {
                @Override
                public void onViewCreated(View v) {
                }

                @Override
                public void onViewSet(View v) {
                    // Re-enters firstLoad once the views exist, so the null branch is taken again
                    // only if the frame is still missing.
                    firstLoad();
                }
            });
        }
    }

    public boolean isShowFirstLoading() {
        return isShowFirstLoading;
    }

    public void setShowFirstLoading(boolean showFirstLoading) {
        isShowFirstLoading = showFirstLoading;
    }

    /**
     * When refresh is switched off or throttled, it ends any running refresh at once instead of
     * starting one.
     */
    @Override
    public final void pullDownRefresh() {
        if (isOpenRefresh() && canPullDownRefreshCurrently()) {
            mPtrFrameLayout.autoRefresh();
        } else {
            getPtrFrameLayout().refreshComplete();
        }
    }

    /**
     * 是否可以在 当前时间 进行下拉刷新
     */
    protected boolean canPullDownRefreshCurrently() {
        // pullDownFreshTime starts at 0, so the first pull always passes. A pull 3000 ms after an
        // accepted one fails, because 3000 > 5000 is false.
        return System.currentTimeMillis() - pullDownFreshTime > TIME_pulldownInterval;
    }

    protected int getLoadingMinTime() {
        return 1000;
    }

    @Override
    public void onDataIsEmpty() {
        // Does nothing unless showEmpty is set and the empty view exists. A missing tv or btn
        // child is skipped on its own.
        if (isShowEmpty() && emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);

            TextView textView = (TextView) emptyView.findViewById(R.id.tv);
            if (textView != null) {
                textView.setText(getEmptyTextViewText());
            }
            Button button = (Button) emptyView.findViewById(R.id.btn);
            if (button != null) {
                button.setText(getEmptyBtnText());
                button.setOnClickListener(getEmptyBtnClick());
            }
        }
    }

    /**
     * 获取空数据文字提示
     */
    protected CharSequence getEmptyTextViewText() {
        return "";
    }

    /**
     * 空按钮事件
     */
    protected View.OnClickListener getEmptyBtnClick() {
        return null;
    }

    /**
     * 空按钮显示文本
     */
    protected CharSequence getEmptyBtnText() {
        return "";
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Horizontal and vertical scroll queries are answered by the subclass's pull view.
        return getPullView().canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getPullView().canScrollVertically(direction);
    }

    @Override
    protected abstract int getLayoutId();

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }

    public String getAction() {
        // Returns the runtime subclass's simple name, so each subclass gets its own value.
        return getClass().getSimpleName();
    }

    protected boolean isLazyLoad() {
        return false;
    }
}
