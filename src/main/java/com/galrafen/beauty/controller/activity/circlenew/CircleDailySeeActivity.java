/*
 * Shows a pull-to-refresh recycler list that mixes topic cards and daily cards from a single
 * endpoint. The base activity requests getRequestUrl with the parameters from setRequestParams and
 * hands the response text to parseResponse. The parsed list fills the CircleSeeRecycleAdapter
 * created in onCreateAdapter. The left title-bar button closes the screen.
 */
package com.galrafen.beauty.controller.activity.circlenew;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.circlenew.CircleSeeRecycleAdapter;
import com.galrafen.beauty.model.bean.Daily;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.util.Util_args;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 圈子-话题页-每日一see
 */
public class CircleDailySeeActivity extends PullRefreshRecyclerViewActivity implements View.OnClickListener {

    public static final String tag = CircleListStructActivity.class.getSimpleName();

    private TextView tvTitleLeft;
    private TextView tvTitle;
    private CircleSeeRecycleAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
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
        // No query parameters are added beyond the common ones, unlike the other list screens in
        // this package.
        return Util_args.getMyRequestParams(getRequestUrl());
    }

    @Override
    public BaseRecyclerAdapter<Object> onCreateAdapter() {
        mAdapter = new CircleSeeRecycleAdapter(getActivity(), 0);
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
        tvTitle.setText("每日一See");
        // A vertical DividerItemDecoration with the gray divider drawable separates the rows; it
        // is added after super.setViews has run.
        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_20dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
    }
    @Override
    protected String getRequestUrl() {
        return RequestUrl_circles.URL_getDailySee;
    }

    @Override
    protected List parseResponse(String result) {
        // Expects a JSON array. Each element is routed by its recommend_type: "topic" becomes a
        // TopicWithCircle, "daily" becomes a Daily, and any other or missing type is skipped. For
        // example, elements typed topic, ad, daily yield a two-element list: the topic first, then
        // the daily, in their original order.
        JSONArray jsonArray = JSONArray.parseArray(result);
        // Raw list because it holds two unrelated bean types.
        List datas = new ArrayList();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            String recomType = obj.getString("recommend_type");
            if ("topic".equals(recomType)) {
                // A conversion failure only drops this element and prints the stack trace, so one
                // malformed item does not lose the rest of the page.
                try {
                    TopicWithCircle t = JSON.toJavaObject(obj, TopicWithCircle.class);
                    datas.add(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("daily".equals(recomType)) {
                try {
                    Daily d = JSON.toJavaObject(obj, Daily.class);
                    datas.add(d);
                } catch (Exception e) {
                    // Same rule as for topics: a failed Daily conversion is logged and skipped.
                    e.printStackTrace();
                }
            }
        }
        return datas;
    }
}
