/*
 * Runs the order confirmation screen: it reads a summary and a package list from the fragment
 * arguments, fills a RecyclerView adapter with them and shows the amount to pay. Coupon data comes
 * from a coupon-choice request and from CouponEvent and UpdatePriceEvent posts. Each of these
 * updates the adapter's selected coupon and recomputes the shown price as total_fee minus the
 * coupon amount. Tapping pay needs an address first, then asks for a WeChat or Alipay pre-pay
 * based on the adapter's payWay, posts OrderCreatedEvent and starts the payment call. On every
 * payment outcome it opens the order detail page and finishes the activity.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_app;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.PayHandler;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.CouponEvent;
import com.galrafen.beauty.event.OrderCreatedEvent;
import com.galrafen.beauty.event.RefreshAddressEvent;
import com.galrafen.beauty.event.UpdatePriceEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_cart;
import com.galrafen.beauty.loader.network.RequestUrl_coupon;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.ui.adapter.order.OrderPackageAdapter;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_coupon;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_order;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.wxapi.WXPayCallback;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单 (包括下单)<br>
 *
 */
public class OrderConfirmFragment extends BaseFragment {

	protected RecyclerView recyclerView;
	private TextView tv_finalPrice;
	private TextView tv_pay;

	private TextView tv_off_title;
	private TextView tv_off_desc;

	/**
	 * Parcelable summary from the arguments; total_fee is parsed as a double for every price
	 * update, and addr_info is replaced by address events and read on pay.
	 */
	private Summary_info summary_info;
	/**
	 * Handed to the adapter; the SKU list string for the coupon and pre-pay requests is built from
	 * the adapter's copy of this data.
	 */
	private List<OrderPackage> orderPackageList;

	/**
	 * Built in refreshViews; carries the selected coupon, the available coupon count and the
	 * payWay read when pay is tapped.
	 */
	private OrderPackageAdapter orderPackageAdapter;

	@Override
	public boolean isRegisterEventBus() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_orderconfirm;
	}

	@Override
	protected UIDloger initDloger() {
		return new UIDloger() {

			@Override
			public int getDlogPageId() {
				// The same page id 75 is reported through DataReportUtil.pageDlog when pay is
				// tapped.
				return 75;
			}

			@Override
			public int getDlogContentId() {
				// The content id is the current user id parsed to an int.
				return Util_str.parseInt(Interactor_user_local.getUserId());
			}

		};
	}

	/**
	 *
	 * @return 0--微信;1--支付宝
	 */
	public static int setPayWay(LinearLayout lLayout_weixin, LinearLayout lLayout_zhifubao, TextView tv_payWay) {
		String SP_payWay = Util_sp.getString("SP_payWay");// 上次使用的支付方式
		// Stays 0 (WeChat) when WeChat is installed and there is no record, or the record is
		// neither "wxPay" nor "aliPay"; in the no-record case tv_payWay text is left unchanged.
		int payWay = 0;
		// Checks whether the WeChat package is installed on the device.
		if (Util_app.checkAppExistOrNot(MyApplication.mInstance, "com.tencent.mm")) {
			if (TextUtils.isEmpty(SP_payWay)) {// 如果没有记录,默认用微信
				lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
				lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
			} else {
				// The stored values are the ones onClick writes when a payment is started.
				switch (SP_payWay) {
				case "wxPay":// 微信支付
					lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
					lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
					tv_payWay.setText("支付方式： 微信支付");
					payWay = 0;
					break;
				case "aliPay":// 支付宝
					lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
					lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
					tv_payWay.setText("支付方式： 支付宝");
					payWay = 1;
					break;
				}
			}
		} else {// 未安装微信,支持支付宝支付
			// With WeChat absent only Alipay is offered, so the result is 1.
			lLayout_weixin.setVisibility(View.GONE);// 隐藏微信布局
			lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
			tv_payWay.setText("支付方式： 支付宝");
			payWay = 1;
		}
		return payWay;
	}

	@Subscribe
	public void onEventMainThread(UpdatePriceEvent event) {
		updateFinalPrice(event.couponRmb);
	}

	@Subscribe
	public void onEventMainThread(RefreshAddressEvent event) {
		// Replaces the address in the same summary object the adapter was built with, so
		// notifyDataSetChanged shows the new address and the pay click sees it.
		summary_info.addr_info = event.getConsigneeInfo();
		orderPackageAdapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onEventMainThread(CouponEvent event) {
		// An event with a null coupon is ignored entirely, including cancel events.
		if (null != event && null != event.coupon) {
			orderPackageAdapter.selectCoupon = event.coupon;
			if (null != event.couponList) {
				// Here the count is the size of the event's list, while reqCoupon counts through
				// Util_coupon.getCanUseCount.
				orderPackageAdapter.availableNum = event.couponList.size();
			} else {
				orderPackageAdapter.availableNum = 0;
			}

			// Other event types still store selectCoupon on the adapter but leave the price
			// unchanged.
			switch (event.type) {
			case CouponEvent.TYPE_SELECT:// 更新选中项
				orderPackageAdapter.setSelectCoupon(event.coupon);
				updateFinalPrice(event.coupon.rmb);
				break;
			case CouponEvent.TYPE_CANCEL:// 选中不使用
				orderPackageAdapter.setSelectCoupon(null);
				// A coupon amount of "0" puts the price back to total_fee.
				updateFinalPrice("0");
				break;
			}
			orderPackageAdapter.notifyDataSetChanged();
		}
	}

	private void updateFinalPrice(String couponRmb) {
		// Example: total_fee "99.9" minus coupon "10" gives 89.9; a non-numeric string throws
		// NumberFormatException.
		double finalPrice = BigDecimal.valueOf(Double.parseDouble(summary_info.total_fee))
				.subtract(BigDecimal.valueOf(Double.parseDouble(couponRmb))).doubleValue();
		OrderConfirmFragment.setFinalPrice(tv_finalPrice, finalPrice);
	}

	private void refreshViews() {
		// A new adapter is made on each call and wraps summary_info, so later address and coupon
		// changes show through notifyDataSetChanged.
		orderPackageAdapter = new OrderPackageAdapter(getActivity(), summary_info);
		recyclerView.setAdapter(orderPackageAdapter);
		orderPackageAdapter.setDataList(orderPackageList);// refresh view
		// The first price shown has no coupon applied.
		setFinalPrice(tv_finalPrice, Double.parseDouble(summary_info.total_fee));

		// 满赠信息
		View globalOffLayout = (View) tv_off_title.getParent();
		int txtColor = getResources().getColor(R.color.red7);
		// Every run of digits in the title is drawn in red7, e.g. both "199" and "20" in
		// "满199减20".
		SpannableString ssOffTitle = Util_Spannable.setColorDiff(summary_info.full_off_title, "[0-9]+", txtColor);
		String offDesc = summary_info.full_off_desc;
		if (null != summary_info) {
			// The whole banner is hidden only when both texts are empty; otherwise setTextViewText
			// hides each empty line on its own.
			if (TextUtils.isEmpty(ssOffTitle) && TextUtils.isEmpty(offDesc)) {
				globalOffLayout.setVisibility(View.GONE);
			} else {
				globalOffLayout.setVisibility(View.VISIBLE);
				setTextViewText(tv_off_title, ssOffTitle);
				setTextViewText(tv_off_desc, offDesc);
			}
		} else {
			globalOffLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Null or empty text hides the view instead of showing a blank line.
	 */
	private void setTextViewText(TextView tv, CharSequence txt) {
		if (TextUtils.isEmpty(txt)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(txt);
		}
	}

	public static void setFinalPrice(TextView tv_finalPrice, double finalPrice) {
		String prefix = "实付款：";
		String content;
		// A negative result, such as total 5 with coupon 10 giving -5, is shown as ￥0.01.
		if (finalPrice < 0) {
			content = prefix + "￥" + "0.01";
		} else if (finalPrice % 1 == 0) {
			content = prefix + "￥" + (long)(finalPrice);
		} else {
			content = prefix + "￥" + finalPrice;
		}

		// Only the part after the 4-character prefix, that is the currency sign and amount, is
		// coloured red.
		tv_finalPrice.setText(
				Util_Spannable.setTextForeground(content, prefix.length(), content.length(), MyApplication.mInstance.getResources().getColor(R.color.red)));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle b = getArguments();
		if (null != b) {
			// Both values are read from the argument keys "summary_info" and "orderPackageList".
			summary_info = b.getParcelable("summary_info");
			orderPackageList = b.getParcelableArrayList("orderPackageList");
		}
		refreshViews();
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		tvTitle.setText("订单确认");
		tvTitleRight.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		recyclerView.setNestedScrollingEnabled(true);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The coupon request sends the adapter's SKU list and total_fee.
		reqCoupon();// 获取优惠券列表
	}

	@Override
	protected void findViewsById(View parentView, Bundle savedInstanceState) {
		recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
		tv_finalPrice = (TextView) parentView.findViewById(R.id.orderdetail_finalprice);
		tv_pay = (TextView) parentView.findViewById(R.id.orderdetail_pay);

		tv_off_title = (TextView) parentView.findViewById(R.id.tv_off_title);
		tv_off_desc = (TextView) parentView.findViewById(R.id.tv_off_desc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderdetail_pay:
			// The click is logged before the address check, so taps that fail the check are
			// counted too.
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Buy_ClickPay, 1);
			final ConsigneeInfo consigneeInfo = summary_info.addr_info;
			// An address with a non-empty user_info_id is required; without one a toast is shown
			// and no request is sent.
			if (null == consigneeInfo || TextUtils.isEmpty(consigneeInfo.getUser_info_id())) {
				Util_toast.toastCommon(R.string.toast_tips_inflateAddress);
				return;
			}

			DataReportUtil.pageDlog(3, 75);
			try {
				if (orderPackageAdapter != null && null != orderPackageAdapter.selectCoupon) {
					// With no selected coupon an empty string is sent as the coupon id.
					couponId = orderPackageAdapter.selectCoupon.id;
				} else {
					couponId = "";
				}

				// 0 and 1 match the values returned by setPayWay; any other value sends no
				// request.
				switch (orderPackageAdapter.payWay) {
				case 0:// 微信支付
					// Stored so that setPayWay preselects this method next time.
					Util_sp.putString("SP_payWay", "wxPay");
					// Sends the SKU list string, the address id, "3" and the coupon id.
					RequestUrl_cart.wxPrePay(Util_order.getSkuListArrayStr(orderPackageAdapter.getDataList()), consigneeInfo.getUser_info_id(),
							"3", couponId, new LoadingCallback<String>((BaseActivity) getActivity()) {

								@Override
								public String parse(Resp resp) {
									final String data = resp.data;
									Util_log.e("data" + data);
									// The UI work is posted with runOnUiThread; parse returns
									// null, so the callback gets no parsed value.
									OrderConfirmFragment.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											EventBus.getDefault().post(new OrderCreatedEvent());// 订单创建成功
											try {
												// The pre-pay response data is handed to the WeChat
												// request; a JSONException from it is only printed.
												Util_myApp.wxapiSendReq(OrderConfirmFragment.this.getActivity(), data, new WXPayCallback() {
													@Override
													public void onSuccess() {
														// Only success reports the buy event, but success,
														// cancel and failure all go on to payNext.
														SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Buy,
																Util_str.parseInt(summary_info.is_oversea), 0, EventDLog.Event_From_Goods.Event_From_Goods_UnKnow, null, null, null, null);
														payNext(OrderConfirmFragment.this.getActivity(), data);
													}

													@Override
													public void onCancel() {
														payNext(OrderConfirmFragment.this.getActivity(), data);
													}

													@Override
													public void onFailed() {
														payNext(OrderConfirmFragment.this.getActivity(), data);
													}
												});
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
									return null;
								}
							});

					break;
				case 1:// 支付宝支付
					Util_sp.putString("SP_payWay", "aliPay");

					RequestUrl_cart.aliPrePay(Util_order.getSkuListArrayStr(orderPackageAdapter.getDataList()), consigneeInfo.getUser_info_id(),
							"3", couponId, new LoadingCallback<String>((BaseActivity) getActivity()) {
								@Override
								public String parse(final Resp resp) {
									OrderConfirmFragment.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											EventBus.getDefault().post(new OrderCreatedEvent());// 订单创建成功
											// The pre-pay response data is handed unchanged to the
											// Alipay call and later to payNext.
											final String data = resp.data;
											Util_myApp.aliPay(OrderConfirmFragment.this.getActivity(), data, new PayHandler(OrderConfirmFragment.this.getActivity()) {
												@Override
												protected void onSuccess() {
													SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Buy,
															Util_str.parseInt(summary_info.is_oversea), 0, EventDLog.Event_From_Goods.Event_From_Goods_UnKnow, null, null, null, null);
													payNext(OrderConfirmFragment.this.getActivity(), data);
												}

												@Override
												public void onConfirming() {
													payNext(OrderConfirmFragment.this.getActivity(), data);
												}

												@Override
												public void onFail() {
													payNext(OrderConfirmFragment.this.getActivity(), data);
												}
											});
										}
									});
									return null;
								}

							});
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Set on each pay click and read only by the pre-pay requests.
	 */
	private String couponId;

	private void reqCoupon() {// 优惠券列表
		RequestUrl_coupon.couponChoice(Util_order.getSkuListArrayStr(orderPackageAdapter.getDataList()), summary_info.total_fee,

				new BaseCallback<List<Coupon>>() {

					@Override
					public List<Coupon> parse(Resp resp) {
						// fastjson parses the response data as a JSON array of Coupon.
						List<Coupon> coupons = JSON.parseArray(resp.data, Coupon.class);
						return coupons;
					}

					@Override
					public void onDataParsed(List<Coupon> dataList) {
						super.onDataParsed(dataList);
						orderPackageAdapter.setAvailableCouponNum(Util_coupon.getCanUseCount(dataList));
						if (null != dataList) {
							for (Coupon coupon : dataList) {
								// 默认选中服务端标记的优惠券
								if ("1".equalsIgnoreCase(coupon.is_choice)) {
									orderPackageAdapter.setSelectCoupon(coupon);
									updateFinalPrice(coupon.rmb);
									break;
								}
							}
						}
						// The list is refreshed even when no coupon list came back, so the
						// available count is shown.
						orderPackageAdapter.notifyDataSetChanged();
					}

				});

	}

	/**
	 * Reads out_trade_no from the pre-pay data, opens the order detail page and finishes the
	 * activity; if data is not a JSON object the constructor throws, and nothing is opened or
	 * finished.
	 */
	private void payNext(Activity activity, String data) {
		try {
			JSONObject json = new JSONObject(data);
			// optString returns an empty string when the key is missing.
			String tradeNo = json.optString("out_trade_no");
			Controller_skipPage.toDetailOrder(MyApplication.mInstance, tradeNo);
			// Finishing is skipped when the activity is null or already finishing.
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
