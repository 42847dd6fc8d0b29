/*
 * Wraps the item-management endpoints: listing, category and spec lookups, draft and final add or
 * edit, shelving, deletion and shipping data. Simple calls send one id field or no parameters at
 * all. addItem and editItem first pass the SKU list through handleSkuList. They then serialise the
 * SKUs, spec keys and ItemInfo to JSON strings with fastjson and post those as form fields. Drafts
 * go to the addPrepareItem and editPrepareItem endpoints with only the serialised ItemInfo.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obdero.util.Util_str;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Spec;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestUrl_itemMgr {
    /**商品列表*/
    public static final String URL_itemList = AppConstant.HOST_server + "/item_mgr/itemListAndroid";
    /**仓库列表*/
    public static final String URL_itemOffList = AppConstant.HOST_server + "/item_mgr/itemOffListAndroid";
    /**商品搜索*/
    public static final String URL_itemSearch = AppConstant.HOST_server + "/item_mgr/searchItemAndroid";
    /**单个商品信息*/
    public static final String URL_getItemAndroid = AppConstant.HOST_server + "/item_mgr/getItemAndroid";
    /**商品分类接口*/
    public static final String URL_itemCategory = AppConstant.HOST_server + "/item_mgr/getItemClassList";
    /**商品规格——颜色*/
    public static final String URL_itemSpecColor = AppConstant.HOST_server + "/item_mgr/getColor";
    /**商品规格——尺寸/鞋码*/
    public static final String URL_itemSpecSize = AppConstant.HOST_server + "/item_mgr/getSizeProperty";
    /**添加商品*/
    public static final String URL_addItem = AppConstant.HOST_server + "/item_mgr/addItem";
    /**预添加商品*/
    public static final String URL_addPrepareItem = AppConstant.HOST_server + "/item_mgr/addPrepareItem";
    /**预修改商品*/
    public static final String URL_editPrepareItem = AppConstant.HOST_server + "/item_mgr/editPrepareItem";
    /**编辑商品*/
    public static final String URL_editItem = AppConstant.HOST_server + "/item_mgr/editItem";
    /**下架商品*/
    public static final String URL_offItem = AppConstant.HOST_server + "/item_mgr/offItem";
    /**上架商品*/
    public static final String URL_putOnSaleItem = AppConstant.HOST_server + "/item_mgr/putOnSaleItem";
    /**删除已下架商品*/
    public static final String URL_deleteItem = AppConstant.HOST_server + "/item_mgr/deleteItem";
    /**根据订单 获得 物流信息*/
    public static final String URL_getShipInfo = AppConstant.HOST_server + "/item_mgr/getShipInfo";
    /**获取运费模板国家城市信息*/
    public static final String URL_getShipCountryList = AppConstant.HOST_server + "/item_mgr/getShipCountryList";

    /**
     * 获得单个商品(编辑/修改时用到)
     * @param itemId
     * @param callBack
     */
    public static void getItemAndroid(String itemId, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("item_id", itemId);
        Util_netRequest.get(URL_getItemAndroid, requestParams, callBack);
    }

    public static void getItemCategory(BaseCallback callBack) {
        // The category list takes no input, so null stands in for the parameter map.
        Util_netRequest.get(URL_itemCategory, null, callBack);
    }

    /**
     * 颜色
     * @param callBack
     */
    public static void getItemSpecColor(BaseCallback callBack) {
        Util_netRequest.get(URL_itemSpecColor, null, callBack);
    }

    /**
     * 获取尺寸/鞋码
     * @param classId
     * @param callBack
     */
    public static void getItemSpecSize(String classId, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("class_id", classId);
        // Sizes depend on the category, so the class id chosen from getItemCategory is sent as
        // "class_id".
        Util_netRequest.get(URL_itemSpecSize, requestParams, callBack);
    }

    /**
     * 删除已下架商品
     * @param item_id
     * @param callBack
     */
    public static void deleteItem(String item_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("item_id", item_id);
        Util_netRequest.post(URL_deleteItem, requestParams, callBack);
    }

    /**
     * 下架商品
     * @param item_id
     * @param callBack
     */
    public static void offItem(String item_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("item_id", item_id);
        Util_netRequest.post(URL_offItem, requestParams, callBack);
    }

    /**
     * 上架商品
     * @param item_id
     * @param callBack
     */
    public static void putOnSaleItem(String item_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("item_id", item_id);
        Util_netRequest.post(URL_putOnSaleItem, requestParams, callBack);
    }

    /**
     * 预添加商品(保存草稿)
     * @param itemInfo
     * @param callBack
     */
    public static void addPrepareItem(ItemInfo itemInfo, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // The whole ItemInfo is serialised into one JSON string field; nothing in it is checked or
        // normalised before sending.
        requestParams.put("item_info", JSON.toJSONString(itemInfo));
        Util_netRequest.post(URL_addPrepareItem, requestParams, callBack);
    }
    /**
     * 预编辑商品（编辑草稿）
     * @param itemInfo
     * @param callBack
     */
    public static void editPrepareItem(ItemInfo itemInfo, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("item_info", JSON.toJSONString(itemInfo));
        // The id is read from itemInfo itself, so itemInfo must not be null and its item_id should
        // already be set for an edit.
        requestParams.put("item_id", itemInfo.item_id);
        Util_netRequest.post(URL_editPrepareItem, requestParams, callBack);
    }

    /**
     * 添加商品
     * @param attr_key
     * @param sku_list
     * @param callBack
     */
    public static void addItem(List<Spec.SpecKey> attr_key, ItemInfo itemInfo, List<Sku_detail> sku_list, BaseCallback callBack) {
        // handleSkuList changes the caller's Sku_detail objects in place before they are
        // serialised, so the caller sees the changed ids and currency afterwards.
        handleSkuList(sku_list);
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("sku_list", JSONArray.toJSONString(sku_list));
        List<String> akList = new ArrayList<>();
        // Only each key's attr_name is kept, so keys named "Color" and "Size" become the JSON
        // array ["Color","Size"]. A null attr_key list throws here, after the SKUs have already
        // been changed.
        for (Spec.SpecKey k : attr_key) {
            akList.add(k.attr_name);
        }
        requestParams.put("attr_key", JSON.toJSONString(akList));
        requestParams.put("item_info", JSON.toJSONString(itemInfo));
        Util_netRequest.post(URL_addItem, requestParams, callBack);
    }

    /**
     * 编辑商品
     * @param attr_key
     * @param sku_list
     * @param callBack
     */
    public static void editItem(List<Spec.SpecKey> attr_key, ItemInfo itemInfo,
                                List<Sku_detail> sku_list, BaseCallback callBack) {
        handleSkuList(sku_list);
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // Unlike addItem, the edit request serialises the whole SpecKey objects, not just their
        // names, so the two endpoints receive differently shaped attr_key values.
        requestParams.put("attr_key", JSONArray.toJSONString(attr_key));
        requestParams.put("sku_list", JSONArray.toJSONString(sku_list));
        requestParams.put("item_id", itemInfo.item_id);
        requestParams.put("item_info", JSON.toJSONString(itemInfo));
        Util_netRequest.post(URL_editItem, requestParams, callBack);
    }

    /**
     * Normalises each SKU before sending. An id that Util_str.parseInt reads as zero or less is
     * replaced with "-1", so "0" becomes "-1" while "15" is kept. An empty or null currency is set
     * to 人民币. A null list throws a NullPointerException from the loop.
     */
    public static void handleSkuList(List<Sku_detail> sku_list) {
        for (Sku_detail detail : sku_list) {
            if (Util_str.parseInt(detail.getSku_id()) <= 0) {
                detail.setSku_id("-1");
            }
            if (TextUtils.isEmpty(detail.getCurrency())) {
                detail.setCurrency("人民币");
            }
        }
    }

    /**
     * 根据订单 获得 物流信息
     * @param callBack
     */
    public static void getShipInfo(BaseCallback callBack) {
        // No order id is sent here; the request goes out with null parameters.
        Util_netRequest.get(URL_getShipInfo, null, callBack);
    }

    /**
     * 获取运费模板国家城市信息
     * @param callBack
     */
    public static void getShipCountryList(BaseCallback callBack) {
        Util_netRequest.get(URL_getShipCountryList, null, callBack);
    }
}
