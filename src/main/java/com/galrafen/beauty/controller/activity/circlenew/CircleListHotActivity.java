/*
 * Lists the hottest themes of one circle in a pull-to-refresh list with load-more paging. The
 * circle is given by the theme_id intent extra, which setRequestParams forwards as a query
 * parameter on every page request. Responses are parsed straight into WishTheme objects and shown
 * through a UserThemeAdapter. Theme edits and deletions made on other screens reach this list
 * through the EventBus handling it inherits.
 */
package com.galrafen.beauty.controller.activity.circlenew;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.user.UserThemeAdapter;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.util.Util_args;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.xutils.http.RequestParams;

public class CircleListHotActivity extends BaseThemeChangeActivity {
    /**
     * Intent extra key under which callers pass the theme id.
     */
    public static final String theme_id = "theme_id";
    private TextView tvTitleLeft;
    private TextView tvTitle;
    public static final String tag = CircleListHotActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_listview_pulldown_loadmore_title;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
    }

    @Override
    public LoadMoreContainerBase getLoadMoreContainer() {
        return (LoadMoreListViewContainer) findViewById(R.id.loadMoreListViewContainer);
    }

    @Override
    protected AbsListView getAbsListView() {
        return (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
        }
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        // getStringExtra returns null when the caller left the extra out, and that value is passed
        // on unchanged.
        params.addQueryStringParameter("theme_id", getIntent().getStringExtra(theme_id));
        return params;
    }

    @Override
    protected BaseListAdapter<WishTheme> onCreateAdapter() {
        // Assigning the inherited mAdapter field is what lets the base event handler update these
        // rows.
        mAdapter = new UserThemeAdapter(2);
        return mAdapter;
    }

    @Override
    protected void setViews() {
        super.setViews();
        tvTitleLeft = (TextView) findViewById(R.id.titlebar_left);
        tvTitle = (TextView) findViewById(R.id.titlebar_middle);
        tvTitleLeft.setOnClickListener(this);
        // Fixed title meaning "hottest".
        tvTitle.setText("最热");
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_index.URL_getTheme_Hot;
    }

    @Override
    protected List<WishTheme> parseResponse(String result) {
        // The response body must be a JSON array of themes.
        return JSON.parseArray(result, WishTheme.class);
    }
}
