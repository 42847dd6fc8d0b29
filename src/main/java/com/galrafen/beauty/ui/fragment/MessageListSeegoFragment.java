/*
 * Shows a paged, pull-to-refresh list of order items from AppConstant.URL_getMessageOrdeStatus2
 * under a title bar. The data loader adds the theme_id fragment argument to the base request
 * parameters. The callback takes the list field out of the response object and parses it into
 * OrderItem rows. MessageSeegoAdapter renders those rows in a vertical LinearLayoutManager.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.OrderItem;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.message.MessageSeegoAdapter;

import java.util.List;
import java.util.Map;

public class MessageListSeegoFragment extends PullRvFragment<OrderItem> {

	/**
	 * This one key is used both to read the fragment argument and as the request parameter name.
	 */
	public final static String EXTRA_THEME_ID = "theme_id";

	private MessageSeegoAdapter mAdapter;

	@Override
	protected UIDloger initDloger() {
		// The page id is fixed, and the content id is the local user id parsed as an int.
		return new UIDloger() {

			public int getDlogPageId(){
				return 49;
			}
			public int getDlogContentId(){
				return Util_str.parseInt(Interactor_user_local.getUserId());
			}
		};
	}



	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);
		tvTitle.setText("订单动态");

	}


	@Override
	protected int getLayoutId() {
		return R.layout.layout_rv_pull_epy_title;
	}

	@Override
	protected PullRvDataLoader onCreateDataLoader() {
		return new PullRvDataLoader() {

			@Override
			protected String getUri(int page) {
				// The URL does not depend on the page; paging information travels only in the
				// request parameters.
				return AppConstant.URL_getMessageOrdeStatus2;
			}
			@Override
			protected Map<String, String> getRequestParams(int page) {
				// The base parameters are extended, not replaced, so the paging values the base
				// loader puts in are kept.
				Map<String, String> params = super.getRequestParams(page);
				Bundle b = getArguments();
				// Without arguments, theme_id is left out. With arguments but no theme_id entry,
				// Bundle.getString gives null and that null is put into the map.
				if(b!=null){
					params.put(EXTRA_THEME_ID, b.getString(EXTRA_THEME_ID));
				}

				return params;
			}
		};
	}





	@Override
	protected PullRvReqCallback<OrderItem> getReqCallback() {
		return new PullRvReqCallback<OrderItem>(){

			@Override
			public List<OrderItem> parse(Resp resp) {
				// Here resp.data is a JSON object, not an array; the rows sit under its list key.
				// For example, {"list":[{...},{...}]} becomes two OrderItem rows.
				com.alibaba.fastjson.JSONObject jo = JSON.parseObject(resp.data);
				return JSON.parseArray(jo.getString("list"), OrderItem.class);
			}

			};

	}

	@Override
	public BaseRecyclerAdapter<OrderItem> onCreateAdapter() {
		mAdapter = new MessageSeegoAdapter(getActivity());
		return mAdapter;
	}

	@Override
	public RecyclerView.LayoutManager onCreateLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	

}
