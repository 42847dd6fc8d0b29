/*
 * Abstract base for two-column pull-to-refresh lists of WishTheme entries. Each response's data is
 * parsed as a JSON array of WishTheme, and the fragment registers on the event bus, so any
 * RefreshThemeEvent reloads the list through refresh(). The grid gives item rows one column each
 * and gives headers and the footer the full width, using mAdapter to find where the items end.
 */
package com.galrafen.beauty.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.ThemeAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseThemeChangeFragment extends PullRvFragment<WishTheme> {

	public static final String EXTRA_THEME_ID = "theme_id";

    /**
     * Only read here, by the span lookup; until something assigns it, the lookup throws, catches
     * it and gives every position the full width.
     */
    public ThemeAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    int start = getHeaderFooterRecyclerView().getHeaderViewsCount();
                    int end = start + mAdapter.getItemCount();
                    // Example: one header and six items give start 1 and end 7, so positions 1 to
                    // 6 take one column each, while 0 and 7 take both.
                    if (position >= start && position < end) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 2;
            }
        });
        return glm;
    }

    @Override
    protected PullRvFragment<WishTheme>.PullRvReqCallback<WishTheme> getReqCallback() {
        return new PullRvReqCallback<WishTheme>(getActivity()) {
            @Override
            public List<WishTheme> parse(Resp resp) {
                return JSON.parseArray(resp.data, WishTheme.class);
            }
        };
    }

    @Subscribe
	public void onEventMainThread(RefreshThemeEvent event) {
		refresh();
	}
}
