/*
 * Shows order status messages as a pull-to-refresh list titled "订单动态". The base class requests
 * URL_getMessageOrdeStatus with the params built in setRequestParams, where the theme id passed in
 * the fragment arguments is added, and parseResponse turns each JSON array reply into MessageOrder
 * rows for MessageSeegoAdapter.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.message.MessageSeegoAdapter;
import com.galrafen.beauty.model.bean.MessageOrder;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 订单消息fragment
 */
public class MessageListSeegoFragment extends PullRefreshRecyclerViewFragment<MessageOrder> {

    /**
     * Argument key that callers set to narrow the list to one theme; setRequestParams reads it
     * back.
     */
    public static final String EXTRA_THEME_ID = "theme_id";
    private MessageSeegoAdapter mAdapter;

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("订单动态");
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        Bundle b = getArguments();
        // Without arguments the request carries no theme_id; with arguments but no such key,
        // Bundle.getString yields null.
        if (b != null) {
            params.addQueryStringParameter("theme_id", b.getString(EXTRA_THEME_ID));
        }

        return params;
    }

    @Override
    protected String getRequestUrl() {
        return AppConstant.URL_getMessageOrdeStatus;
    }

    @Override
    protected List<MessageOrder> parseResponse(String json) {
        // Prints the raw response to standard output with a "[Seego]" prefix before parsing it.
        System.out.println("[Seego]" + json);
        return JSON.parseArray(json, MessageOrder.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    public BaseRecyclerAdapter<MessageOrder> onCreateAdapter() {
        mAdapter = new MessageSeegoAdapter(getActivity());
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
