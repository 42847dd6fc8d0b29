/*
 * Flattens a list of order packages into a fastjson array with one object per goods item, holding
 * sku_id, comment, buy_num and f_id. getSkuListArrayStr turns that array into a string for
 * sending. Packages are walked in list order and their goods in order, so the array keeps that
 * order.
 */
package com.galrafen.beauty.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;

import java.util.List;

public class Util_order {

    public static String getSkuListArrayStr(List<OrderPackage> orderPackageList) {
        // An empty string, not null, is returned when getSkuListArray yields null; an empty
        // package list gives "[]".
        String result = "";
        JSONArray array = getSkuListArray(orderPackageList);
        if(array != null){
            result = array.toString();
        }
        return result;
    }

    /**
     * Returns null for a null list. An empty list gives an empty array. Any exception, such
     * as a package whose data is null, is caught and null is returned.
     */
    public static JSONArray getSkuListArray(List<OrderPackage> orderPackageList){
        JSONArray skuList_jsonArray = null;
        if(orderPackageList == null){
            return skuList_jsonArray;
        }
        try {
            skuList_jsonArray = new JSONArray();
            // Example: two packages holding 2 and 1 goods give a three-element array.
            for (int cartIndex = 0; cartIndex < orderPackageList.size(); cartIndex++) {
                OrderPackage aCart = orderPackageList.get(cartIndex);
                List<OrderGoods> aCartSkuList = aCart.data;
                for (int skuIndex = 0; skuIndex < aCartSkuList.size(); skuIndex++) {
                    OrderGoods aSKUBean = aCartSkuList.get(skuIndex);
                    JSONObject sendSku_jsonObj = new JSONObject();
                    sendSku_jsonObj.put("sku_id", aSKUBean.sku_id);
                    // A null comment is replaced on the bean itself, so the caller's OrderGoods is
                    // changed and the JSON always holds a string for comment.
                    if(aSKUBean.comment == null) aSKUBean.comment = "";
                    sendSku_jsonObj.put("comment", aSKUBean.comment);
                    Util_log.e(aSKUBean.comment);
                    sendSku_jsonObj.put("buy_num", aSKUBean.getBuyNum());
                    sendSku_jsonObj.put("f_id", aSKUBean.f_id);
                    skuList_jsonArray.add(sendSku_jsonObj);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            skuList_jsonArray = null;
        }
        return skuList_jsonArray;
    }

}
