/*
 * Lets the user choose a coupon for an order. The order's SKU list, total fee and currently
 * selected coupon id come in through the arguments. The SKU list and the fee are posted as body
 * fields to the coupon-choice URL, and the response is parsed into Coupon objects for the
 * pull-to-refresh base class. The fragment stays registered on EventBus from onCreate to
 * onDestroy. When a CouponEvent carries a coupon found in its current list, the fragment navigates
 * back. The title-bar right button links to a web page stored in shared preferences, but only when
 * that URL is valid.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONArray;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_app;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.CouponSelectAdapter;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.CouponEvent;
import com.galrafen.beauty.request.RequestUrl_coupon;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CouponSelectFragment extends PullRefreshRecyclerViewFragment<Coupon> {

	public static final String EXTRA_TOTAL_FEE = "total_fee";
	public static final String EXTRA_SKU_LIST_STR = "sku_list";
	public static final String EXTRA_SELECT_ID = "select_id";

	private String totalFee;
	private String skuListStr;
	private BaseRecyclerAdapter adapter;
	private String selectId;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_recyclerview_pulldown_up_title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate pairs with unregistering in onDestroy. EventBus delivers
		// CouponEvent to the onEvent method by its name.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			selectId = args.getString(EXTRA_SELECT_ID);
			skuListStr = args.getString(EXTRA_SKU_LIST_STR);
			totalFee = args.getString(EXTRA_TOTAL_FEE);
		}

		isShowFirstLoading = true;
		setPullSwitch(true, false);
		setShowCart(false);
		// POST matches setRequestParams, which adds body parameters rather than query parameters.
		setHttpMethod(HttpMethod.POST);
	}

	/**
	 * Called for each posted CouponEvent. It goes back only if Util_array.contains finds the
	 * event's coupon in this list, so an event for a coupon not shown here is ignored. Nothing
	 * happens before the adapter has been created.
	 */
	public void onEvent(CouponEvent event) {
		if (event != null && adapter != null) {
			List datas = adapter.getDataList();
			if (Util_array.contains(datas, event.coupon)) {
				Util_app.fragmentBack(getActivity());
			}
		}
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);

		tvTitle.setText("选择优惠券");

		getRecyclerView().setBackgroundColor(getResources().getColor(R.color.gray10));
		Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_20dp);
		getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL, divider));

		getPtrFrameLayout().setBackgroundColor(getResources().getColor(R.color.gray10));

		final String couponJumpUrl = Util_sp.getString("coupon_right_url");
		// A missing or invalid URL leaves the button disabled and INVISIBLE. A valid one shows it
		// and opens the page in a web view.
		if(URLUtil.isValidUrl(couponJumpUrl)){
			tvTitleRight.setEnabled(true);
			tvTitleRight.setVisibility(View.VISIBLE);
			tvTitleRight.setTextColor(Color.WHITE);
			tvTitleRight.setText("优惠码");
			tvTitleRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util_skipPage.toWebView(getActivity(), "优惠码", couponJumpUrl, false);
				}
			});
		}else{
			tvTitleRight.setEnabled(false);
			tvTitleRight.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public BaseRecyclerAdapter onCreateAdapter() {
		if (adapter == null) {
			// Created once and reused. selectId comes from the arguments and is null when none
			// were passed.
			adapter = new CouponSelectAdapter(getActivity(), 1, selectId);
		}

		return adapter;
	}

	@Override
	public RecyclerView.LayoutManager onCreateLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	protected String getRequestUrl() {
		return RequestUrl_coupon.URL_couponChoice;
	}

	@Override
	protected RequestParams setRequestParams() {
		RequestParams params = super.setRequestParams();
		// Both values come from the arguments and stay null if none were given.
		params.addBodyParameter("sku_list", skuListStr);
		params.addBodyParameter("total_fee", totalFee);
		return params;
	}

	@Override
	protected List parseResponse(String json) {
		// Unlike the plain coupon list page, a parse failure here is not caught and propagates to
		// the caller.
		return JSONArray.parseArray(json, Coupon.class);
	}

}
