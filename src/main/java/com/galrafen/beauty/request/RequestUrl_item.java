/*
 * Requests product properties, shipping cost and goods lists for shoppers. Each method builds
 * parameters for one fixed URL, adds identifiers and issues an asynchronous GET, passing the
 * caller's callback through. goodsProperty also logs the full request URI together with its query
 * string.
 */
package com.galrafen.beauty.request;

import com.obdero.util.Util_str;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 商品请求接口
 */
public class RequestUrl_item {

    public final static String URL_goodsProperty = AppConstant.HOST_server + "/item/propertyAndroid";
    public final static String URL_getShipping = AppConstant.HOST_server + "/item/getShipping";

    public final static String URL_getGoodsList = AppConstant.HOST_server + "/seegoGoods/getGoodsList";



    /**
     * 物品参数
     */
    public static void goodsProperty(String item_id,Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_goodsProperty);
        params.addQueryStringParameter("item_id", item_id);
        x.http().get(params, callBack);
        // The log line runs right after the request is queued, so it shows what was sent, not the
        // response.
        Util_log.json(Util_str.getUriWithParams(params.getUri(), params.getQueryStringParams()).toString());
    }

    /**
     * 邮费
     */
    public static void getShipping(String user_info_id,String item_id,String buy_num, Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_getShipping);
        params.addQueryStringParameter("user_info_id", user_info_id);
        params.addQueryStringParameter("item_id", item_id);
        // buy_num is passed as text unchanged, so the caller has to format the quantity.
        params.addQueryStringParameter("buy_num", buy_num);
        x.http().get(params, callBack);
    }

    public static void getGoodsList(String class_id, String brand_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_getGoodsList);
        // class_id and brand_id are added as body parameters, while the request itself is sent
        // with GET.
        params.addBodyParameter("class_id", class_id);
        params.addBodyParameter("brand_id", brand_id);
        x.http().get(params, callBack);
    }

}
