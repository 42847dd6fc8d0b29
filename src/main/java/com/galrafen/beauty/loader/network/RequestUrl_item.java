/*
 * Fetches an item's properties by sending its id as a GET parameter to the property endpoint. The
 * result goes to the caller's BaseCallback.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.Map;

public class RequestUrl_item {
    /** 获取商品属性 */
    public static final String URL_goodsProperty = AppConstant.HOST_server + "/item/propertyAndroid";
    /**收藏商品的列表*/
    public static final String URL_getGoodsList = AppConstant.HOST_server + "/seegoGoods/getGoodsList";

    /**
     * 商品属性
     * @param item_id
     * @param callBack
     */
    public static void goodsProperty(String item_id, BaseCallback callBack) {
        // The map is typed as the Map interface but built as an ArrayMap, like the maps in the
        // other request helpers.
        Map<String, String> params = new ArrayMap<>();
        params.put("item_id", item_id);
        Util_netRequest.get(URL_goodsProperty, params, callBack);
    }
}
