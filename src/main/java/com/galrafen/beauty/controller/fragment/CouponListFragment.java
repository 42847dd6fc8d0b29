/*
 * Shows one page of the coupon list, loaded through the pull-to-refresh base class. The page type
 * comes in through the arguments and is sent as the "type" query parameter on each request. The
 * same type is handed to the adapter. Responses are parsed into Coupon objects and returned to the
 * base class.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.CouponAdapter;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.request.RequestUrl_coupon;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CouponListFragment extends PullRefreshRecyclerViewFragment {

	public static final String EXTRA_TYPE = "type";

	private int type;
	private BaseRecyclerAdapter adapter;

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// Without arguments, type stays 0, and that 0 is then sent in the query.
			type = args.getInt(EXTRA_TYPE);
		}
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);
		RecyclerView rcyv = getRecyclerView();
		Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_20dp);
		rcyv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
		rcyv.setBackgroundColor(0xfff1f1f1);
		getPtrFrameLayout().setBackgroundColor(0xfff1f1f1);
	}

	@Override
	protected RequestParams setRequestParams() {
		// Starts from the base-class parameters so anything set there is kept, then appends the
		// type.
		RequestParams params = super.setRequestParams();
		params.addQueryStringParameter("type", String.valueOf(type));
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return RequestUrl_coupon.URL_couponList;
	}

	@Override
	protected List parseResponse(String json) {
		List<Coupon> datas = new ArrayList<Coupon>();
		// Malformed JSON is logged and produces an empty list, so the caller gets no items instead
		// of an exception.
		try {
			datas.addAll(JSON.parseArray(json, Coupon.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_recyclerview_pulldown_up_no_title;
	}

	@Override
	public BaseRecyclerAdapter onCreateAdapter() {
		// The first adapter is created lazily and reused, so repeated calls return the same
		// instance and its data.
		if (adapter == null) {
			adapter = new CouponAdapter(getActivity(), type);
		}
		return adapter;
	}

	@Override
	public RecyclerView.LayoutManager onCreateLayoutManager() {
		return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
	}

}
