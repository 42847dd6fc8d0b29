/*
 * Builds cart and checkout requests. Listing the cart is a GET with an optional page, and adding,
 * removing, ordering and prepay requests are POSTs that report to the given callback. Order items
 * are serialised with fastjson into a JSON array under "sku_list", and both prepay calls wrap the
 * user, device and coupon fields into one JSON string under "common_info". The combinOrder
 * overloads narrow from a Sku_detail to one CartGoods to a list, so every path ends in the list
 * version.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.model.bean.CartGoods;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestUrl_cart
{
	public final static String URL_getUserShopCart = AppConstant.HOST_server + "/shop_cart/getUserShopCart";
	public final static String URL_addToShopCart = AppConstant.HOST_server + "/shop_cart/addToShopCart";
	public final static String URL_delFromShopCart = AppConstant.HOST_server + "/shop_cart/delFromShopCart";
	public final static String URL_selectOrCancelSimgleSku = AppConstant.HOST_server + "/shop_cart/selectOrCancelSimgleSku";
	public final static String URL_selectOrCancelAllSku = AppConstant.HOST_server + "/shop_cart/selectOrCancelAllSku";
	public final static String URL_combinOrder = AppConstant.HOST_server + "/cart_pay/combinOrder";
	public final static String URL_aliPrePay = AppConstant.HOST_server + "/cart_pay/aliCartPrePay";
	public final static String URL_wxPrePay = AppConstant.HOST_server + "/cart_pay/wxCartPrePay";

    public static void wxPrePay(String sku_list, String user_info_id, String device_type, String coupon_id, BaseCallback callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // sku_list is passed through as an already serialised string, unlike combinOrder, which
        // builds it from CartGoods.
        requestParams.put("sku_list", sku_list);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_info_id", user_info_id);
        jsonObject.put("device_type", device_type);
        jsonObject.put("coupon_id", coupon_id);
        // The three values travel as one JSON text, not as separate form fields.
        requestParams.put("common_info", jsonObject.toString());
        // Both strings go to the error log before sending, and aliPrePay does not log them.
        Util_log.e(sku_list);
        Util_log.e(jsonObject.toString());
        Util_netRequest.post(URL_wxPrePay, requestParams, callBack);
    }

    public static void aliPrePay(String sku_list, String user_info_id, String device_type, String coupon_id, BaseCallback callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("sku_list", sku_list);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_info_id", user_info_id);
        jsonObject.put("device_type", device_type);
        jsonObject.put("coupon_id", coupon_id);
        requestParams.put("common_info", jsonObject.toString());

        Util_netRequest.post(URL_aliPrePay, requestParams, callBack);
    }

	public static void getUserShopCart(BaseCallback callBack)
	{
        // A page of -1 fails the page > 0 test, so the request carries no "p" parameter.
        getUserShopCart(-1, callBack);
	}

    public static void getUserShopCart(int page, BaseCallback callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        if (page > 0)
            requestParams.put("p", String.valueOf(page));
        // Unlike the other cart calls, this one is a GET.
        Util_netRequest.get(URL_getUserShopCart, requestParams, callBack);
    }

	/**
	 * 添加商品到用户购物车
	 */
	public static void addToShopCart(String sku_id, int buyCount, String src_sku_id, String f_id, BaseCallback callBack)
	{
		ArrayMap<String, String> requestParams = new ArrayMap<>();
		requestParams.put("sku_id", sku_id);
		// The count is sent as text, so 2 becomes "2".
		requestParams.put("buy_num", String.valueOf(buyCount));
		// TextUtils.isEmpty covers both null and "", so the optional ids are sent only when they
		// have text.
		if (!TextUtils.isEmpty(src_sku_id))
		{
			requestParams.put("src_sku_id", src_sku_id);
		}
		if (!TextUtils.isEmpty(f_id))
		{
			requestParams.put("f_id", f_id);
		}
		Util_netRequest.post(URL_addToShopCart, requestParams, callBack);
	}

	/**
	 * 从购物车删除商品
	 */
	public static void delFromShopCart(String sku_id, BaseCallback callBack)
	{
		ArrayMap<String, String> requestParams = new ArrayMap<>();
		requestParams.put("sku_id", sku_id);
		Util_netRequest.post(URL_delFromShopCart, requestParams, callBack);
	}

    public static void combinOrder(Sku_detail sku_detail, int num, String findId, BaseCallback callBack)
    {
        // Only the SKU id, count and f_id are taken from the detail, and the count becomes text,
        // so 3 becomes "3".
        CartGoods cartGoods = new CartGoods();
        cartGoods.sku_id = sku_detail.getSku_id();
        cartGoods.buy_num = String.valueOf(num);
        cartGoods.f_id = findId;
        combinOrder(cartGoods, callBack);
    }

    public static void combinOrder(CartGoods cartGoods, BaseCallback callBack)
    {
        List<CartGoods> data = new ArrayList<>();
        data.add(cartGoods);
        combinOrder(data, callBack);
    }

    public static void combinOrder(List<CartGoods> goodsList, BaseCallback callBack)
    {
        // When Util_array.isEmpty reports the list empty, no request is sent and the callback is
        // never called.
        if (!Util_array.isEmpty(goodsList))
        {
            ArrayMap<String, String> requestParams = new ArrayMap<>();
            JSONArray array = new JSONArray();
            int size = goodsList.size();
            // Each item becomes an object with sku_id, buy_num and f_id, so two goods give a
            // two-element array, which is serialised once into sku_list.
            for (int i = 0; i < size; i++)
            {
                CartGoods cartGoods = goodsList.get(i);
                JSONObject goodsObj = new JSONObject();
                goodsObj.put("sku_id", cartGoods.sku_id);
                goodsObj.put("buy_num", cartGoods.buy_num);
                goodsObj.put("f_id", cartGoods.f_id);
                array.add(goodsObj);
            }
            requestParams.put("sku_list", array.toString());
            Util_netRequest.post(URL_combinOrder, requestParams, callBack);
        }
    }
}
