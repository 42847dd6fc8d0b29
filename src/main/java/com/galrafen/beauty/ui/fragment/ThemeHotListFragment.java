/*
 * Lists the hottest WishTheme entries of one theme, with BaseThemeChangeFragment providing the
 * page and the pull-to-refresh list. Every page requests the same hot-theme URL. The theme is
 * chosen by the theme_id argument, which is added to the base paging parameters.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.ThemeAdapter;

import java.util.Map;

/**
 * 话题最热榜界面
 */

public class ThemeHotListFragment extends BaseThemeChangeFragment{

    @Override
    protected BaseRecyclerAdapter<WishTheme> onCreateAdapter() {
        // Kept in the inherited mAdapter field and also returned for the list.
        mAdapter =new ThemeAdapter(getActivity());
        return mAdapter;
    }
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("最热");
    }
    @Override
    protected PullRvFragment<WishTheme>.PullRvDataLoader onCreateDataLoader() {
        return new PullRvFragment<WishTheme>.PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                // Returns the same URL for every page; the page number reaches only the parameters
                // built by super.
                return RequestUrl_index.URL_getTheme_Hot;
            }
            @Override
            protected Map<String, String> getRequestParams(int page) {
                final Map<String, String> params = super.getRequestParams(page);
                // The theme_id argument selects which theme's entries the server returns.
                params.put("theme_id", getArgString("theme_id"));
                return params;
            }
        };
    }
}
