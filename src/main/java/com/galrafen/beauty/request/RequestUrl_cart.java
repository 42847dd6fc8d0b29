/*
 * Sends shopping-cart requests: reading the cart, adding and removing SKUs, toggling selection,
 * merging chosen goods into an order, and asking for payment pre-orders. Convenience overloads
 * lead into one builder each. selectSku and cancelSku go to selectOrCancelSingleSku, and selectAll
 * and cancelAll go to selectOrCancelAllSku. The combinOrder overloads step down from a Sku_detail
 * to a list of CartGoods, which is serialized with fastjson. Each builder gets its parameters from
 * Util_args.getMyRequestParams and hands them with the caller's callback to a GET or POST.
 */
package com.galrafen.beauty.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.model.bean.CartGoods;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_cart {
	public final static String URL_getUserShopCart = AppConstant.HOST_server + "/shop_cart/getUserShopCart";
	public final static String URL_addToShopCart = AppConstant.HOST_server + "/shop_cart/addToShopCart";
	public final static String URL_delFromShopCart = AppConstant.HOST_server + "/shop_cart/delFromShopCart";
	
	public final static String URL_selectOrCancelSimgleSku = AppConstant.HOST_server + "/shop_cart/selectOrCancelSimgleSku";
	public final static String URL_selectOrCancelAllSku = AppConstant.HOST_server + "/shop_cart/selectOrCancelAllSku";
	
	// 合并订单
	public final static String URL_combinOrder = AppConstant.HOST_server + "/cart_pay/combinOrder";
	
	
	// 购物车支付宝支付
	public final static String URL_aliPrePay = AppConstant.HOST_server + "/cart_pay/aliCartPrePay";
	// 购物车微信
	public final static String URL_wxPrePay = AppConstant.HOST_server + "/cart_pay/wxCartPrePay";
	

	/**
	 * 	购物车生成微信预订单API
		sku_list参数格式：[{"sku_id":"","buy_num":"","f_id":""},...]
		json参数格式： {"user_info_id":"","device_type":"","coupon_id":""}
	 */
	public static void wxPrePay(String sku_list, String user_info_id, String device_type, String coupon_id, 
			Callback.CommonCallback<String> callBack) {
		// sku_list is passed through as text that is already serialized; the three order-wide
		// values are packed into a single JSON object.
		RequestParams params = Util_args.getMyRequestParams(URL_wxPrePay);
		params.addBodyParameter("sku_list", sku_list);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("user_info_id", user_info_id);
		jsonObject.put("device_type", device_type);
		jsonObject.put("coupon_id", coupon_id);
		// The JSON object goes out as one string under common_info, and both it and sku_list are
		// written to the error log before the POST.
		params.addBodyParameter("common_info", jsonObject.toString());
		Util_log.e(sku_list);
		Util_log.e(jsonObject.toString());
		x.http().post(params, callBack);
	}
	
	
	/**
	 * 	购物车生成支付宝预订单API
		sku_list参数格式：[{"sku_id":"","buy_num":"","f_id":""},...]
		json参数格式： {"user_info_id":"","device_type":"","coupon_id":""}
	 */
	public static void aliPrePay(String sku_list, String user_info_id, String device_type, String coupon_id, 
			Callback.CommonCallback<String> callBack) {
		// Builds the same two body fields as wxPrePay, without the logging; only the endpoint
		// differs.
		RequestParams params = Util_args.getMyRequestParams(URL_aliPrePay);
		params.addBodyParameter("sku_list", sku_list);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("user_info_id", user_info_id);
		jsonObject.put("device_type", device_type);
		jsonObject.put("coupon_id", coupon_id);
		params.addBodyParameter("common_info", jsonObject.toString());
		x.http().post(params, callBack);
	}
	
	/**
	 * 获取购物车信息API
	 */
	public static void getUserShopCart(Callback.CommonCallback<String> callBack) {
		// -1 fails the p > 0 check in the overload below, so no p parameter is sent.
		getUserShopCart(-1, callBack);
	}
	
	/**
	 * 获取购物车信息API
	 */
	public static void getUserShopCart(int p, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getUserShopCart);
		// Only positive values are sent: 2 adds p=2, while 0 or any negative number leaves p out
		// of the query string.
		if(p > 0){
			params.addQueryStringParameter("p", String.valueOf(p));
		}
		x.http().get(params, callBack);
	}

	/**
	 * 商品加入购物车API
	 * @param skuId
	 * @param buyCount
	 * @param callBack
	 */
	public static void addToShopCart(String skuId, int buyCount, Callback.CommonCallback<String> callBack) {
		// Passes a null srcSkuId, so the src_sku_id field is left out.
		addToShopCart(skuId, buyCount, null, callBack);
	}
	/**
	 * 商品加入购物车API
	 */
	public static void addToShopCart(String skuId, int buyCount, String srcSkuId, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_addToShopCart);
		params.addBodyParameter("sku_id", skuId);
		// buyCount is sent as decimal text, so 3 becomes "3"; zero and negative counts are not
		// rejected here.
		params.addBodyParameter("buy_num", String.valueOf(buyCount));
		// TextUtils.isEmpty treats null and "" alike, so src_sku_id is added only when it has at
		// least one character.
		if(!TextUtils.isEmpty(srcSkuId)){
			params.addBodyParameter("src_sku_id", srcSkuId);
		}
		x.http().post(params, callBack);
	}
	
	/**
	 * 购物车删除商品API
	 */
	public static void delFromShopCart(String skuId, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_delFromShopCart);
		params.addBodyParameter("sku_id", skuId);
		x.http().post(params, callBack);
	}
	
	/**
	 * 选中或取消选择单个商品
	 */
	public static void selectSku(String skuId, Callback.CommonCallback<String> callBack){
		selectOrCancelSingleSku(skuId, true, callBack);
	}
	public static void cancelSku(String skuId, Callback.CommonCallback<String> callBack){
		selectOrCancelSingleSku(skuId, false, callBack);
	}
	/**
	 * 选中或取消选择单个商品API
	 * @param skuId
	 * @param callBack
	 */
	public static void selectOrCancelSingleSku(String skuId, boolean isSelect, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_selectOrCancelSimgleSku);
		params.addBodyParameter("sku_id", skuId);  // 必须参数
		// true maps to "1" and false to "0"; selectSku passes true and cancelSku passes false.
		params.addBodyParameter("check_type", isSelect ? "1" : "0");  // 必须参数
		x.http().post(params, callBack);
	}
	
	/**
	 * 全选或取消全选购物车API
	 */
	public static void selectAll(Callback.CommonCallback<String> callBack){
		selectOrCancelAllSku(true, callBack);
	}
	public static void cancelAll(Callback.CommonCallback<String> callBack){
		selectOrCancelAllSku(false, callBack);
	}
	/**
	 * 全选或取消全选购物车API
	 */
	public static void selectOrCancelAllSku(boolean isSelectAll, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_selectOrCancelAllSku);
		// Uses the same mapping as the single-SKU call: selectAll sends "1" and cancelAll sends
		// "0".
		params.addBodyParameter("check_type", isSelectAll ? "1" : "0");  // 必须参数  0取消剩下 1全选
		x.http().post(params, callBack);
	}
	
   /* 合并订单*/
	public static void combinOrder(Sku_detail sku_detail, int num,
			Callback.CommonCallback<String> callBack) {
		// Uses "0" as the find id when the caller supplies none.
		combinOrder(sku_detail, num, "0", callBack);
	}

	public static void combinOrder(Sku_detail sku_detail, int num, String findId,
			Callback.CommonCallback<String> callBack) {
		// Copies only the SKU id from sku_detail; num is stored as text, so 2 becomes buy_num "2".
		CartGoods goods = new CartGoods();
		goods.sku_id = sku_detail.getSku_id();
		goods.buy_num = String.valueOf(num);
		goods.f_id = findId;
		combinOrder(goods, callBack);
	}

	/**
	 * 合并订单API
	 */
	public static void combinOrder(CartGoods goods,
			Callback.CommonCallback<String> callBack) {
		// Wraps the one item in a new list, so single-item and multi-item merges share the list
		// builder.
		List<CartGoods> data = new ArrayList<CartGoods>();
		data.add(goods);
		combinOrder(data, callBack);
	}

	/**
	 * 合并订单API
	 */
	public static void combinOrder(List<CartGoods> goodsList,
			Callback.CommonCallback<String> callBack) {
		// When Util_array.isEmpty reports the list as empty, nothing is sent and callBack is never
		// invoked, so a caller waiting on it gets no reply.
		if (!Util_array.isEmpty(goodsList)) {
			RequestParams params = Util_args.getMyRequestParams(URL_combinOrder);
			
			JSONArray array = new JSONArray();
			// Each CartGoods becomes an object with sku_id, buy_num and f_id copied unchanged; one
			// item with sku_id A, buy_num 2 and f_id 0 gives an array holding that single object.
			for (int i = 0, size = goodsList.size(); i < size; i++) {
				CartGoods cartGoods = goodsList.get(i);
				JSONObject goodsObj = new JSONObject();
				goodsObj.put("sku_id", cartGoods.sku_id);
				goodsObj.put("buy_num", cartGoods.buy_num);
				goodsObj.put("f_id", cartGoods.f_id);
				array.add(goodsObj);
			}
			// The whole array is posted as one JSON string, in the same sku_list layout that is
			// documented for wxPrePay.
			params.addBodyParameter("sku_list", array.toString());  // 必须参数
			x.http().post(params, callBack);
		}
	}
	
}
