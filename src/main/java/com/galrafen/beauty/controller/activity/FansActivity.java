/*
 * Pull-to-refresh list of the users returned by RequestUrl_circles.URL_getFollower for the circle
 * whose cir_id arrives in the intent. It supplies the adapter, the request params with that cir_id
 * and the parsing of the reply as a UserInfo JSON array. A tap on a row logs a user-click event
 * marked as coming from the circle detail fans list, then opens that user's profile.
 */
package com.galrafen.beauty.controller.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.controller.adapter.AttentionUserAdapter;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 关注列表
 */
public class FansActivity extends PullRefreshRecyclerViewActivity<UserInfo>{
	public static final String tag=FansActivity.class.getSimpleName();
	private AttentionUserAdapter mAdapter;

	@Override
	public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
		// Kept in mAdapter because setViews attaches the click listener to it, so setViews relies
		// on onCreateAdapter having been called first.
		mAdapter=new AttentionUserAdapter(getActivity());
		return mAdapter;
	}

	@Override
	protected RequestParams setRequestParams() {
		// Base params come from Util_args for the same URL that getRequestUrl returns, plus the
		// circle id.
		RequestParams params=Util_args.getMyRequestParams(getRequestUrl());
		params.addQueryStringParameter("cir_id",getIntent().getStringExtra("cir_id"));
		return params;
	}

	@Override
	protected void setViews() {
		super.setViews();
		tvTitle.setText("关注");
		mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// The id is parsed to an int only for the log; navigation below uses the raw
				// string id of the same row.
				SeeDLog.getInstance().userFlow(
						EventDLog.Event_Id_User.Event_Id_User_Click,
						Util_str.parseInt(mAdapter.getDataList().get(position).getU_id()),
						0,
						EventDLog.Event_From_User.Event_From_User_CircleDetail,
						EventDLog.Event_From_User_Extra.Event_From_User_Extra_FansList,
						null,null,null );
				Util_skipPage.toUserInfo(getActivity(), mAdapter.getDataList().get(position).getU_id());
			}
		});
	}

	@Override
	protected String getRequestUrl() {
		return RequestUrl_circles.URL_getFollower;
	}

	@Override
	protected List<UserInfo> parseResponse(String result) {
		// fastjson maps each element of the reply array to a UserInfo.
		return JSONObject.parseArray(result, UserInfo.class);
	}
}
