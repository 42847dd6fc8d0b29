/*
 * Shows, with pull-to-refresh, the circles followed by the user whose id arrives as the "u_id"
 * extra. The base class sends the request built here, parses the reply with parseResponse and
 * fills the single adapter. Tapping a row opens that circle's detail page. When a user is logged
 * in, the tap is also logged first.
 */
package com.galrafen.beauty.controller.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.controller.adapter.CircleAttentionAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 商圈关注列表
 * @Description 需要传入参数u_id
 */

public class CircleAttentionListActivity extends PullRefreshRecyclerViewActivity<Circle>{
    public static final String tag = CircleAttentionListActivity.class.getSimpleName();
    private CircleAttentionAdapter mAdapter;

    @Override
    protected RequestParams setRequestParams() {
        // The request adds the u_id extra from the launching intent to the URL from getRequestUrl.
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        params.addQueryStringParameter("u_id", getIntent().getStringExtra("u_id"));
        return params;
    }

    @Override
    public BaseRecyclerAdapter<Circle> onCreateAdapter() {
        // The adapter is created lazily and reused, so later calls return the same instance that
        // setViews attaches the click listener to.
        if (mAdapter == null) {
            mAdapter = new CircleAttentionAdapter(getActivity());
        }
        return mAdapter;
    }

    @Override
    protected void setViews() {
        super.setViews();
        // Turns on the empty-state view for when the list has no rows.
        setShowEmpty(true);
        tvTitleLeft.setOnClickListener(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                /**
                 * 进入商圈详情
                 */
                String circleId = mAdapter.getDataList().get(position).getCir_id();

                // The click event is reported only when user info exists, and it carries the
                // logged-in user's id.
                if(Util_user.getUserInfo()!=null){
                    SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_Click, Util_str.parseInt(circleId), 0, EventDLog.Event_From_Circle.Event_From_Circle_FollowList, 0, null, Util_user.getUserInfo().getU_id(), null);
                }

                // Opens the circle detail with source code 6 and the current user's id.
                Util_skipPage.toDetailCircle(CircleAttentionListActivity.this.getActivity(),
                        circleId,
                        "0",
                        6,
                        0,
                        "",
                        Util_user.getUserId(),
                        "");

            }
        });
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_info.URL_userFollowCircle;
    }

    @Override
    protected List<Circle> parseResponse(String result) {
        // The reply body is a JSON array parsed directly into Circle objects.
        return JSONObject.parseArray(result,Circle.class);
    }
}
