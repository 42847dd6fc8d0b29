/*
 * Sends coupon-selection requests. The order's SKU list and total fee are posted as form fields to
 * the coupon choice endpoint, and the result goes to the caller's BaseCallback.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_coupon {
    /**用户优惠券列表*/
    public static final String URL_couponList = AppConstant.HOST_server + "/couponv2/couponList";
    /**优惠券选择*/
    public static final String URL_couponChoice = AppConstant.HOST_server + "/couponv2/couponChoice";

    /**
     * 优惠券选择
     * @param sku_list
     * @param total_fee
     * @param callBack
     */
    public static void couponChoice(String sku_list, String total_fee, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // Both values are already strings and are sent without parsing or checks, so the caller
        // must format sku_list and total_fee the way the server expects.
        requestParams.put("sku_list", sku_list);
        requestParams.put("total_fee", total_fee);
        Util_netRequest.post(URL_couponChoice, requestParams, callBack);
    }
}
