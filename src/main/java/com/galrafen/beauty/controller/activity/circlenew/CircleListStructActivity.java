/*
 * Lists the circles belonging to one circle class in a pull-to-refresh recycler view. The class id
 * and the title can come either from a deep-link Uri's query parameters or from intent extras.
 * setRequestParams and setViews each check for a Uri first and fall back to the extras. The
 * activity also listens on the default EventBus between initData and onDestroy, so follow changes
 * made elsewhere update the matching row's follow flag and count in place.
 */
package com.galrafen.beauty.controller.activity.circlenew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.circlenew.CircleMoreAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.util.Util_args;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 圈子列表页
 */
public class CircleListStructActivity extends PullRefreshRecyclerViewActivity<Circle> implements View.OnClickListener {

    public static final String tag = CircleListStructActivity.class.getSimpleName();
    /**
     * Used both as a Uri query parameter name and as an intent extra key.
     */
    public static final String EXTRA_CIRCLE_CLASS_ID = "class_id";
    /**
     * Same dual use as the class id key, but for the title text.
     */
    public static final String EXTRA_CIRCLE_CLASS_NAME = "class_name";

    private TextView tvTitleLeft;
    private TextView tvTitle;
    private CircleMoreAdapter mAdapter;
    public static final String theme_id = "theme_id";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration happens before super.initData, so it is already in place while the base
        // initialisation runs.
        EventBus.getDefault().register(this);
        super.initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        RequestParams requestParams = Util_args.getMyRequestParams(getRequestUrl());
        String class_id = "";
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // When a Uri is present, its class_id query value is used even if it is absent, in which
        // case getQueryParameter returns null. The extra is read only for launches without a Uri.
        if (uri != null) {
            class_id = uri.getQueryParameter(EXTRA_CIRCLE_CLASS_ID);
        } else
            class_id = getIntent().getStringExtra(EXTRA_CIRCLE_CLASS_ID);
        requestParams.addQueryStringParameter("class_id", class_id);
        return requestParams;
    }

    @Override
    public BaseRecyclerAdapter<Circle> onCreateAdapter() {
        mAdapter = new CircleMoreAdapter(getActivity(), 10);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void setViews() {
        super.setViews();
        tvTitleLeft = (TextView) findViewById(R.id.titlebar_left);
        tvTitle = (TextView) findViewById(R.id.titlebar_middle);
        tvTitleLeft.setOnClickListener(this);
        // The title follows the same Uri-first rule as the request's class id, using the
        // class_name key.
        if (getIntent().getData() != null)
            tvTitle.setText(Util_str.optString(getIntent().getData().getQueryParameter(EXTRA_CIRCLE_CLASS_NAME)));
        else
            tvTitle.setText(Util_str.optString(getIntent().getStringExtra(EXTRA_CIRCLE_CLASS_NAME)));
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_circles.URL_classDetail;
    }

    @Override
    protected List<Circle> parseResponse(String result) {
        // The response body must be a JSON array of circles.
        return JSON.parseArray(result, Circle.class);
    }

    /**
     * Called on the main thread by the EventBus onEventMainThread naming rule. It returns early
     * when the adapter has no list yet.
     */
    public void onEventMainThread(RefreshCircleEvent refreshCircleEvent) {
        Circle circle = refreshCircleEvent.getCircle();
        if (mAdapter.getDataList() == null) return;
        switch (refreshCircleEvent.getType()) {
            // follow state changed
            case RefreshCircleEvent.TYPE_ATTENTION:
                // Only the first row with a matching cir_id is updated, and that row keeps its own
                // object: only isfollow and follow_count are copied from the event's circle. Other
                // event types match no case and change nothing.
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    Circle circles = mAdapter.getDataList().get(i);
                    if (circles != null && circles != null && circles.getCir_id().equals(circle.getCir_id())) {
                        mAdapter.getDataList().get(i).setIsfollow(circle.getIsfollow());
                        mAdapter.getDataList().get(i).setFollow_count(circle.getFollow_count());
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }
}
