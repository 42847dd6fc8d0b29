/*
 * Lists collections matching a keyword in a pull-to-refresh RecyclerView screen. The keyword is
 * read once in initData from the launching intent and also sets the title. The superclass requests
 * the search-by-type URL with the parameters from setRequestParams, parses the body as a JSON
 * array of Collection, and shows it through CollectionListAdapter. The right title button posts a
 * FinishActivityEvent tagged with this class's name before closing.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.CollectionListAdapter;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.event.FinishActivityEvent;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.util.Util_args;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 更多合集
 */
public class SearchMoreColletionActivity extends PullRefreshRecyclerViewActivity<Collection> implements View.OnClickListener {
    public static final String EXTRA_KEYWORD = "keyword";
    /**
     * Full class name, used as the action of the posted FinishActivityEvent.
     */
    public static final String ACTION = SearchMoreColletionActivity.class.getName();
    private String keyword;
    private TextView titlebar_left, titlebar_middle, titlebar_right;

    @Override
    protected void findViewsById() {
        super.findViewsById();
        titlebar_left = (TextView) findViewById(R.id.titlebar_left);
        // The left button gets its own listener that only finishes this screen.
        titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMoreColletionActivity.this.finish();
            }
        });
        titlebar_middle = (TextView) findViewById(R.id.titlebar_middle);
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read once, so a later intent does not change the keyword. titlebar_middle must already
        // be looked up when this runs.
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        titlebar_middle.setText(String.format("\"%s\"的合集", keyword));
    }

    @Override
    protected void setViews() {
        super.setViews();
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_right.setOnClickListener(this);
        titlebar_right.setText("取消");
    }

    @Override
    public BaseRecyclerAdapter<Collection> onCreateAdapter() {
        // A fresh CollectionListAdapter is created each time the superclass asks for one.
        return new CollectionListAdapter(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_search.URL_searchByType;
    }

    @Override
    protected List<Collection> parseResponse(String json) {
        return JSONArray.parseArray(json, Collection.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_more_recycle;
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        // The search-by-type endpoint takes a type; this screen always sends "1" together with the
        // keyword.
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("keyword", Util_str.optString(keyword));
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.titlebar_right:
                // Posts the cancel event tagged with ACTION, then finishes.
                EventBus.getDefault().post(new FinishActivityEvent(ACTION, null));
                finish();
                break;
        }
    }
}
