/*
 * Shows a pull-to-refresh list of users for the u_id fragment argument, loaded by POST from
 * Url_info.userFansList and rendered by UserFansAdapter. setViews inflates headerview_news, turns
 * each of its seven containers into a labelled row and adds it above the list. Each label is
 * colored black7, and each row uses this fragment as its click listener. The callback parses
 * resp.data as a JSON array of UserInfo.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obdero.util.Util_Spannable;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.constant.url.Url_info;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.UserFansAdapter;
import com.galrafen.beauty.util.Util_layout;

import java.util.List;
import java.util.Map;

public class NewsFragment extends PullRvFragment<UserInfo> {
	@SuppressWarnings("unused")
	public static final String tag = NewsFragment.class.getSimpleName();
	private UserFansAdapter mAdapter;
	/**
	 * These hold the TextViews that Util_layout.setItemChoose returns, one for each header
	 * container.
	 */
	private TextView mTv_chatRecord,mTv_reply,mTv_begSame,mTv_praise,mTv_fans,mTv_orderNews,mTv_systemNews ;

	@Override
	public void onClick(View v) {
		// The base click handling runs first; the switch here has only a default branch.
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
		mAdapter = new UserFansAdapter(getActivity());
		return mAdapter;
	}

	@Override
	protected int getLayoutId() {
		// setViews writes the title, so the layout has a title bar.
		return R.layout.layout_rv_pull_epy_title;
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);
		tvTitle.setText("动态");
		// The header is inflated with no parent, so layout_ attributes on its root in the XML are
		// not applied until addHeaderView attaches it.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview_news, null);
		// Each row is found in headerView and has this fragment as its click listener.
		mTv_chatRecord = Util_layout.setItemChoose(headerView.findViewById(R.id.container_chatRecord), Util_Spannable.setTextForeground("聊天记录", getResources().getColor(R.color.black7)), this, 0, true);
		mTv_reply = Util_layout.setItemChoose(headerView.findViewById(R.id.container_reply), Util_Spannable.setTextForeground("回复", getResources().getColor(R.color.black7)), this, 0, true);
		mTv_begSame = Util_layout.setItemChoose(headerView.findViewById(R.id.container_begSame), Util_Spannable.setTextForeground("同求", getResources().getColor(R.color.black7)), this, 0, true);
		mTv_praise = Util_layout.setItemChoose(headerView.findViewById(R.id.container_praise), Util_Spannable.setTextForeground("赞", getResources().getColor(R.color.black7)), this, 0, true);
		mTv_fans = Util_layout.setItemChoose(headerView.findViewById(R.id.container_fans), Util_Spannable.setTextForeground("粉丝", getResources().getColor(R.color.black7)), this, 0, true);
		mTv_orderNews = Util_layout.setItemChoose(headerView.findViewById(R.id.container_orderNews), Util_Spannable.setTextForeground("订单动态", getResources().getColor(R.color.black7)), this, 0, true);
		mTv_systemNews = Util_layout.setItemChoose(headerView.findViewById(R.id.container_systemNews), Util_Spannable.setTextForeground("消息提醒", getResources().getColor(R.color.black7)), this, 0, true);

		// The header is attached only after every row has been wired, so it appears complete above
		// the first list item.
		getHeaderFooterRecyclerView().addHeaderView(headerView);
	}

	@Override
	protected PullRvDataLoader onCreateDataLoader() {
		PullRvDataLoader loader = new PullRvDataLoader() {
			@Override
			protected String getUri(int page) {
				return Url_info.userFansList;
			}
			@Override
			protected Map<String, String> getRequestParams(int page) {
				Map<String, String> params = super.getRequestParams(page);
				// The user id is read from the fragment arguments and sent with each page request.
				params.put("u_id", getArgString("u_id"));
				return params;
			}
		};
		// The loader is switched to POST before it is returned.
		loader.setReqMethod(HttpMethod.POST);
		return loader;
	}

	@Override
	protected PullRvReqCallback<UserInfo> getReqCallback() {
		return new PullRvReqCallback<UserInfo>(getActivity()) {
			@Override
			public List<UserInfo> parse(Resp resp) {
				return JSONObject.parseArray(resp.data, UserInfo.class);
			}
		};
	}

}
