/*
 * Shows the home recommendation feed. A JSON array from the recommend URL is parsed into Recommend
 * items and shown in a linear list with a drawable divider and no scrollbar. A scroll listener
 * remembers the last vertical delta. Each time a child view attaches, the attach listener uses
 * that delta to pick an edge position, and logs a theme view event when the item there is a theme.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.RecommendRecycleAdapter;
import com.galrafen.beauty.model.bean.Recommend;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_log;

import java.util.List;

/**
 * 首页推荐
 */
public class RecommendRecycleFragment extends PullRefreshRecyclerViewFragment<Recommend> {

    private static final String TAG = "RecomFragment";
    private RecommendRecycleAdapter adapter;
    /**
     * Holds the last dy from onScrolled; a positive value means the list moved toward later items.
     * It starts at 0, which is treated the same as upward.
     */
    private int scrollDirection = 0;

    @Override
    protected String getRequestUrl() {
        return RequestUrl_index.URL_getRecommendAndroid;
    }

    @Override
    protected List<Recommend> parseResponse(String json) {
        // The response body is itself the array, unlike the order lists, which unwrap a list
        // field.
        return JSON.parseArray(json, Recommend.class);
    }

    /**
     * 通过位置处理dlog的
     *
     * @param pos
     */
    private void handleDLogThemeByPos(int pos) {
        // Any failure is logged and dropped rather than thrown into the attach callback. This
        // includes a position of -1, which the layout manager returns when no item is visible.
        try {
            Recommend data = adapter.getDataList().get(pos);
            // Only items whose recommend type is theme are logged, with the theme's t_id parsed to
            // an int.
            if ("theme".equals(data.getRecommend_type())) {
                Log.d(TAG, String.format("DLogThemePos dlogPos=%d", pos));
                SeeDLog.getInstance().themeFlow(
                        EventDLog.Event_Id_Theme.Event_Id_Theme_MoveView, Util_str.parseInt(data.getTheme().getT_id()), EventDLog.Event_From_Theme.Event_From_Theme_Recommend);
            }
        } catch (Exception e) {
            if (e != null) Util_log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);

        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);

        final RecyclerView rcyv = getRecyclerView();
        if (rcyv != null) {

            rcyv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
            rcyv.setVerticalScrollBarEnabled(false);

            // 滑动方向
            rcyv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Log.d(TAG, String.format("onScrolled dy=%d", dy));
                    // Only the latest delta is kept, so a small reverse drag flips the direction
                    // used at the next attach.
                    scrollDirection = dy;
                }
            });

            rcyv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    try {
                        // The position comes from the layout manager, not from the attached view,
                        // so the logged item is the one at a leading edge. For example, dy 12 logs
                        // the last visible item, while dy -8 or 0 logs the first.
                        LinearLayoutManager lm = (LinearLayoutManager) rcyv.getLayoutManager();

                        // 向下滑动时取最后一个可见位置
                        // 否则取第一个可见位置
                        int pos = 0;
                        if (scrollDirection > 0) {
                            pos = lm.findLastVisibleItemPosition();
                        } else {
                            pos = lm.findFirstVisibleItemPosition();
                        }
                        handleDLogThemeByPos(pos);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_no_title;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        adapter = new RecommendRecycleAdapter(getActivity(), 5);
        adapter.setShowFav(false);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
