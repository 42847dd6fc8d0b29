/*
 * Shows a titled screen with a pull-to-refresh, load-more list of reminder messages. The overrides
 * give the PullRefreshListActivity base its layout, refresh frame, load-more container and list
 * view, then the request, the response parser and the adapter. The request sends the launching
 * Intent's theme_id extra as a query parameter. The response is turned into a mixed list of two
 * bean types. Tapping the left title bar item closes the screen.
 */
package com.galrafen.beauty.controller.activity.message;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.message.MessageAlarmAdapter;
import com.galrafen.beauty.model.bean.Message;
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.myclass.PullRefreshListActivity;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.Util_args;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Desc:提醒消息
 */
public class MessageListAlarmActivity extends PullRefreshListActivity implements View.OnClickListener {

    public final static String tag = MessageListAlarmActivity.class.getSimpleName();

    /**
     * The same string is both the Intent extra key read in setRequestParams and the query
     * parameter name, so callers must store the id under exactly this key.
     */
    public final static String theme_id = "theme_id";

    private TextView tvTitleLeft;
    private TextView tvTitle;
    private MessageAlarmAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_listview_pulldown_loadmore_title;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return  (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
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
    protected void setViews() {
        super.setViews();

        tvTitleLeft = (TextView)findViewById(R.id.titlebar_left);
        tvTitle = (TextView)findViewById(R.id.titlebar_middle);

        // Only the left title item gets this listener, so onClick's switch has just one case that
        // acts.
        tvTitleLeft.setOnClickListener(this);
        tvTitle.setText("消息提醒");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        // getStringExtra gives null when the caller put no extra under this key, and that value is
        // passed on to the request unchanged.
        String themeId = getIntent().getStringExtra(theme_id);
        params.addQueryStringParameter(theme_id, themeId);
        return params;
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_user.URL_getMyMessage;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List parseResponse(String json) {
        // A null result skips the loop, so the method then returns an empty list instead of null.
        JSONArray array = JSONArray.parseArray(json);
        List dataList = new ArrayList();
        if(array != null) {
            for(int i = 0; i < array.size(); i++) {

                // Each element is sorted by its pl_type string, which is why the returned list is
                // raw and can hold both Message and MessageSystem objects.
                JSONObject parseObj = array.getJSONObject(i);
                String pl_type = parseObj.getString("pl_type");
                // Type "6" becomes a MessageSystem and "1" a Message, and any other or missing
                // type is dropped; for example types "1", "3", "6" in that order yield a Message
                // followed by a MessageSystem.
                if("6".equals(pl_type)) {
                    MessageSystem data = JSONObject.toJavaObject(parseObj, MessageSystem.class);
                    dataList.add(data);
                } else if("1".equals(pl_type)) {
                    Message data = JSONObject.toJavaObject(parseObj, Message.class);
                    dataList.add(data);
                }
            }
        }
        return dataList;
    }

    @Override
    protected BaseListAdapter<Message> onCreateAdapter() {
        mAdapter = new MessageAlarmAdapter(11);
        return mAdapter;
    }
}
