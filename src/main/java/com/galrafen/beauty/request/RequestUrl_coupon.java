/*
 * Sends coupon requests: a paged list filtered by status through a GET query, and a choice of
 * usable coupons for a cart through a POST body. Both start from Util_args.getMyRequestParams.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_coupon {

	public final static String URL_couponList = AppConstant.HOST_server + "/couponv2/couponList";
	
	public final static String URL_couponChoice = AppConstant.HOST_server + "/couponv2/couponChoice";
	

	/**
	 * 优惠券列表
	 * @param type  优惠券状态  0,未使用；1,已使用；2,已过期
	 * @param callBack
	 */
	public static void couponList(int type, int p, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_couponList);
		params.addQueryStringParameter("type", String.valueOf(type));
		// Both ints are sent as text with no range check, so type 1 and p 2 give type=1&p=2.
		params.addQueryStringParameter("p", String.valueOf(p));
		x.http().get(params, callBack);
	}
	
	/**
	 * 优惠券选择
	 * @param sku_list  [{"sku_id":"","buy_num":"","f_id":""},...]
	 * @param total_fee   支付总金额
	 * @param callBack
	 */
	public static void couponChoice(String sku_list, String total_fee, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_couponChoice);
		// sku_list must already be serialized JSON text; it is posted unchanged next to total_fee.
		params.addBodyParameter("sku_list", sku_list);
		params.addBodyParameter("total_fee", total_fee);
		x.http().post(params, callBack);
	}

}
