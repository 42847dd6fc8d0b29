/*
 * Adapts the pull-refresh RecyclerView fragment to an expandable list: the subclass supplies an
 * ExpandableAdapter, which is handed to the parent as its adapter, and parses each response in
 * parseExResponse. The parent's own list parsing is bypassed: parseResponse returns null and is
 * final, and requests use a lazily created RequestCallBack whose parseData goes straight to
 * parseExResponse.
 */
package com.galrafen.beauty.myclass;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.view.ExpandableRecyclerView;

import java.util.List;

/**
 * 使用可展开列表的下拉刷新 Fragment，由子类提供 ExpandableAdapter 并解析返回数据
 */
public abstract class PullRefreshExRecyclerViewFragment<T> extends PullRefreshRecyclerViewFragment {

    private ExpandableRecyclerView.ExpandableAdapter adapter;
    private PullRefreshExRecyclerViewFragment<T>.RequestCallBack callBack;

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // Runs after the parent's setup, so these switch values are the ones that remain.
        setPullSwitch(true, false);
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    @Override
    protected final List parseResponse(String retData) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_exrecyclerview_pulldown_up_no_title;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return null;
    }

    public abstract ExpandableRecyclerView.ExpandableAdapter onCreateExAdapter();

    @Override
    public final BaseRecyclerAdapter onCreateAdapter() {
        return onCreateExAdapter();
    }

    @Override
    public MyRequestCallBack getRequestCallback() {
        // Created once and reused for every request this fragment makes.
        if (null == callBack)
            callBack = new RequestCallBack();
        return callBack;
    }

    protected abstract void parseExResponse(String retData);

    protected class RequestCallBack extends PullRefreshRecyclerViewFragment.RequestCallBack {

        protected RequestCallBack() {
            super();
        }

        @Override
        public void parseData(String retData) throws Exception {
            parseExResponse(retData);
        }
    }
}
