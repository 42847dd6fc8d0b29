/*
 * Shows system notices in a pull-to-refresh recycler list. The overrides give the
 * PullRefreshRecyclerViewActivity base the screen title, the request, the parser and the adapter.
 * The request sends the Intent's theme_id extra to the system-message URL, and the reply is read
 * as a JSON array of MessageSystem beans.
 */
package com.galrafen.beauty.controller.activity.message;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.message.MessageSystemAdapter;
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.util.Util_args;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Desc: 系统通知
 */
public class MessageListSystemActivity extends PullRefreshRecyclerViewActivity<MessageSystem> {

    public final static String tag = MessageListSystemActivity.class.getSimpleName();

    public final static String theme_id = "theme_id";

    private MessageSystemAdapter mAdapter;

    @Override
    protected void setViews() {
        super.setViews();

        // tvTitle is not declared here, so it is a field of the base class.
        tvTitle.setText("系统通知");
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        String themeId = getIntent().getStringExtra(theme_id);
        // As in the alarm list, the extra key and the query parameter share one name, and a
        // missing extra passes null here.
        params.addQueryStringParameter(theme_id, themeId);
        return params;
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_index.URL_getSystemMessage;
    }

    @Override
    protected List<MessageSystem> parseResponse(String json) {
        // Every array element is mapped to MessageSystem without any type filtering, unlike the
        // pl_type split in the alarm list.
        return JSON.parseArray(json, MessageSystem.class);
    }

    @Override
    public BaseRecyclerAdapter<MessageSystem> onCreateAdapter() {
        mAdapter = new MessageSystemAdapter(getActivity());
        return mAdapter;
    }
}
