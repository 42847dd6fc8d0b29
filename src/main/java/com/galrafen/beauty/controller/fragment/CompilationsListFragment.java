/*
 * Shows a pull-to-refresh, vertically scrolling list of the collections that belong to one circle,
 * using the shared PullRefreshRecyclerViewFragment for loading and paging. The circle id comes
 * from the fragment arguments in initData and is added as the cir_id query parameter when the
 * request is built. Each response is turned into Collection items by parseResponse, and
 * CompilationsListAdapter shows them.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.CompilationsListAdapter;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.request.RequestUrl_collection;
import com.galrafen.beauty.util.Util_args;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 合集list
 */

public class CompilationsListFragment extends PullRefreshRecyclerViewFragment<Collection> {
    /**
     * Argument key for the circle id, also reused as the query parameter name sent to the server.
     */
    public static final String EXTRA_CIRCLE_ID = "cir_id";
    private String cirId;//圈子id

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        return new CompilationsListAdapter(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, cirId stays null.
        if (null != args) {
            cirId = args.getString(EXTRA_CIRCLE_ID);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("合集");
        Drawable drawable = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
        // Items are separated by the drawable divider along the vertical axis, matching the
        // LinearLayoutManager created above.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, drawable));
        setUniformBgColor(0xfff2f2f2);
        setShowFooter(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_collection.URL_getCompilationsList;
    }

    @Override
    protected RequestParams setRequestParams() {
        // Starts from the app's common parameters for this URL, then adds the circle id.
        RequestParams entity = Util_args.getMyRequestParams(getRequestUrl());
        entity.addQueryStringParameter(EXTRA_CIRCLE_ID, cirId);
        return entity;
    }

    @Override
    protected List<Collection> parseResponse(String json) {
        List<Collection> data = null;
        // Returns null when parseArray yields null. Otherwise each element is parsed on its own,
        // and one that fails is logged and skipped, so three elements with one bad entry yield a
        // list of two.
        JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(json);
        if (null != jsonArray) {
            data = new ArrayList<>();
            int count = jsonArray.size();
            for (int i = 0; i < count; i++) {
                try {
                    data.add(com.alibaba.fastjson.JSON.parseObject(jsonArray.get(i).toString(), Collection.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
