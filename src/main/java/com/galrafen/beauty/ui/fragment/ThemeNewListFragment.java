/*
 * Lists the newest WishTheme entries of one theme, using the same base page and paging as the hot
 * list. Requests go to the new-theme URL with the theme_id argument added to the base paging
 * parameters. The screen also sets its own background colour and returns its own ids to the page
 * logger.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.ThemeNewAdapter;

import java.util.Map;

/**
 * 话题最新榜界面
 */

public class ThemeNewListFragment extends BaseThemeChangeFragment {
    @Override
    protected BaseRecyclerAdapter<WishTheme> onCreateAdapter() {
        // Kept in the inherited mAdapter field and also returned for the list.
        mAdapter = new ThemeNewAdapter(getActivity());
        return mAdapter;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // Unlike the hot list, this screen sets a uniform gray10 background before setting its
        // title.
        setUniformBgColor(getResources().getColor(R.color.gray10));
        tvTitle.setText("最新");
    }

    @Override
    protected PullRvFragment<WishTheme>.PullRvDataLoader onCreateDataLoader() {
        return new PullRvFragment<WishTheme>.PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                // Returns the same URL for every page; only super's parameters vary with the page
                // number.
                return RequestUrl_index.URL_getTheme_New;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                final Map<String, String> params = super.getRequestParams(page);
                // The theme_id argument selects which theme's newest entries are returned.
                params.put("theme_id", getArgString("theme_id"));
                return params;
            }
        };
    }

    @Override
    protected UIDloger initDloger() {
        // Supplies fixed ids to the page logger: page id 38 and content id 0.
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 38;
            }
            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
