/*
 * Wraps the merchant's item-management endpoints: listing items on and off sale, searching,
 * reading one item, and loading category, color and size options. It also covers changing sale
 * state, deleting, and creating or editing both full items and drafts. Reads are GETs with query
 * parameters, and writes are POSTs with form-body fields whose structured parts are turned into
 * JSON text with fastjson. addItem and editItem first run handleSkuList, which edits the caller's
 * SKU objects in place. Both may also write a default currency into the caller's ItemInfo, so
 * those objects change even if the request later fails.
 */
package com.galrafen.beauty.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.util.Util_str;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.ShipInfoEntity;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Spec;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 商家商品管理
 */
public class RequestUrl_itemMgr {

    public final static String URL_itemList = AppConstant.HOST_server + "/item_mgr/itemListAndroid";
    public final static String URL_itemOffList = AppConstant.HOST_server + "/item_mgr/itemOffListAndroid";
    public final static String URL_itemSearch = AppConstant.HOST_server + "/item_mgr/searchItemAndroid";
    public final static String URL_getItemAndroid = AppConstant.HOST_server + "/item_mgr/getItemAndroid";
    public final static String URL_itemCategory = AppConstant.HOST_server + "/item_mgr/getItemClassList";
    public final static String URL_itemSpecColor = AppConstant.HOST_server + "/item_mgr/getColor";
    public final static String URL_itemSpecSize = AppConstant.HOST_server + "/item_mgr/getSizeProperty";//根据分类获取尺码接口

    public final static String URL_addItem = AppConstant.HOST_server + "/item_mgr/addItem";
    public final static String URL_addPrepareItem = AppConstant.HOST_server + "/item_mgr/addPrepareItem";
    public final static String URL_editPrepareItem = AppConstant.HOST_server + "/item_mgr/editPrepareItem";

    public final static String URL_editItem = AppConstant.HOST_server + "/item_mgr/editItem";
    public final static String URL_offItem = AppConstant.HOST_server + "/item_mgr/offItem";
    public final static String URL_putOnSaleItem = AppConstant.HOST_server + "/item_mgr/putOnSaleItem";
    public final static String URL_deleteItem = AppConstant.HOST_server + "/item_mgr/deleteItem";

    public final static String URL_getShipInfo = AppConstant.HOST_server + "/item_mgr/getShipInfo";
    public final static String URL_getShipCountryList = AppConstant.HOST_server + "/item_mgr/getShipCountryList";




    /**
     * 上架中的商品
     */
    public static void getItemOnList(int p, Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_itemList);
        // Paging uses the p query parameter; String.valueOf(3) sends "3".
        params.addQueryStringParameter("p", String.valueOf(p));
        x.http().get(params, callBack);
    }

    /**
     * 下架中的商品
     */
    public static void getItemOffList(int p, Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_itemOffList);
        params.addQueryStringParameter("p", String.valueOf(p));
        x.http().get(params, callBack);
    }

    /**
     * 搜索商品
     */
    public static void searchItems(String keyWord, boolean isOnSale, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_itemSearch);
        params.addQueryStringParameter("insale", isOnSale ? "1" : "0");//1是上架，0是下架
        // The keyword is sent as given; an empty or null keyword is not filtered here.
        params.addQueryStringParameter("keyword", keyWord);
        x.http().get(params, callBack);
    }

    /**
     * 某个商品详情
     */
    public static void getItemAndroid(String itemId, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_getItemAndroid);
        params.addQueryStringParameter("item_id", itemId);
        x.http().get(params, callBack);
    }

    /**
     * 商品分类
     */
    public static void getItemCategory(Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_itemCategory);
        x.http().get(params, callBack);
    }

    /**
     * 规格：颜色
     */
    public static void getItemSpecColor(Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_itemSpecColor);
        x.http().get(params, callBack);
    }

    /**
     * 规格：尺码，根据商品类别返回
     */
    public static void getItemSpecSize(String classId, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_itemSpecSize);
        // Sizes are requested per category id, the same class_id value that add and edit calls put
        // into item_info.
        params.addQueryStringParameter("class_id", classId);
        x.http().get(params, callBack);
    }

    /**
     * 删除商品
     */
    public static void deleteItem(String item_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_deleteItem);
        // deleteItem, offItem and putOnSaleItem share one shape: item_id in the form body of a
        // POST, with only the URL differing.
        params.addBodyParameter("item_id", item_id);
        x.http().post(params, callBack);
    }


    /**
     * 下架商品
     */
    public static void offItem(String item_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_offItem);
        params.addBodyParameter("item_id", item_id);
        x.http().post(params, callBack);
    }

    /**
     * 上架
     */
    public static void putOnSaleItem(String item_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_putOnSaleItem);
        params.addBodyParameter("item_id", item_id);
        x.http().post(params, callBack);
    }

    /**
     * 添加商品
     */
    public static void addItem(List<Spec.SpecKey> attr_key, ItemInfo itemInfo, List<Sku_detail> sku_list, Callback.CommonCallback<String> callBack) {
        // Normalizing first means the sku_list serialized below already carries the "-1" ids and
        // the default currencies.
        handleSkuList(sku_list);
        RequestParams params = Util_args.getMyRequestParams(URL_addItem);
        List<String> akList = new ArrayList<>();
        // Only each key's attr_name is kept, so attr_key goes out as a JSON array of names such as
        // ["color","size"]; editItem sends whole SpecKey objects instead.
        for (Spec.SpecKey k : attr_key) {
            akList.add(k.attr_name);
        }
        params.addBodyParameter("attr_key", JSON.toJSONString(akList));
        // An empty or null currency is replaced by a fixed default string and written back into
        // itemInfo, so the caller sees the change.
        if (TextUtils.isEmpty(itemInfo.currency)) {
            itemInfo.currency = "\u4eba\u6c11\u5e01";
        }
        // Here the whole ItemInfo bean is serialized, so every field fastjson can read is sent;
        // the draft methods and editItem pick their keys by hand instead.
        params.addBodyParameter("item_info", JSON.toJSONString(itemInfo));
        params.addBodyParameter("sku_list", JSONArray.toJSONString(sku_list));
        x.http().post(params, callBack);
    }

    /**
     * 添加草稿商品
     */
    public static void addPrepareItem(ItemInfo itemInfo, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_addPrepareItem);

        // A draft sends only a hand-picked subset of fields: category, name, images, price, brand
        // and ship country; no SKUs or attribute keys are sent.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("class_id", itemInfo.class_id);
        jsonObject.put("item_name", itemInfo.item_name);
        // JSONArray.toJSON keeps the image list as a nested JSON array inside item_info rather
        // than as a quoted string.
        jsonObject.put("item_img_list", JSONArray.toJSON(itemInfo.item_img_list));
        // The bean's price field goes out under the key item_price.
        jsonObject.put("item_price", itemInfo.price);

        jsonObject.put("brand_name",itemInfo.brand_name);

        jsonObject.put("ship_country", itemInfo.ship_country);

        params.addBodyParameter("item_info", jsonObject.toString());
        x.http().post(params, callBack);
    }

    /**
     * 修改草稿
     */
    public static void editPrepareItem(ItemInfo itemInfo, Callback.CommonCallback<String> callBack) {
        // This method builds the same item_info object as addPrepareItem and also sends item_id as
        // its own body field to identify the draft being edited.
        RequestParams params = Util_args.getMyRequestParams(URL_editPrepareItem);

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("class_id", itemInfo.class_id);
        jsonObject.put("item_name", itemInfo.item_name);
        jsonObject.put("item_img_list", JSONArray.toJSON(itemInfo.item_img_list));
        jsonObject.put("item_price", itemInfo.price);
        jsonObject.put("brand_name", itemInfo.brand_name);
        jsonObject.put("ship_country", itemInfo.ship_country);

        params.addBodyParameter("item_info", jsonObject.toString());
        params.addBodyParameter("item_id", itemInfo.item_id);
        x.http().post(params, callBack);
    }


    /**
     * 编辑商品
     */
    public static void editItem(List<Spec.SpecKey> attr_key, ItemInfo itemInfo, List<Sku_detail> sku_list, ShipInfoEntity shipInfo, Callback.CommonCallback<String> callBack) {
        handleSkuList(sku_list);
        RequestParams params = Util_args.getMyRequestParams(URL_editItem);
        // Whole SpecKey objects are serialized here, not just their names as in addItem.
        params.addBodyParameter("attr_key", JSONArray.toJSONString(attr_key));
        params.addBodyParameter("sku_list", JSONArray.toJSONString(sku_list));
        params.addBodyParameter("item_id", itemInfo.item_id);

        //itemInfo部分
        JSONObject item_info = new JSONObject();
        // item_info is assembled key by key instead of serializing the bean, so only the keys put
        // below reach the server.
        item_info.put("class_id", itemInfo.class_id);
        item_info.put("item_name", itemInfo.item_name);
        item_info.put("item_desc", itemInfo.item_desc);
        item_info.put("item_ori_url", itemInfo.item_ori_url);
        // Here the raw list is stored, and fastjson turns it into a JSON array when toString runs.
        item_info.put("item_img_list", itemInfo.item_img_list);
        item_info.put("ship_country", itemInfo.ship_country);
        item_info.put("size_table_imgurl", itemInfo.size_table_imgurl);
        item_info.put("brand_name", itemInfo.brand_name);

        // This is the same default currency as in addItem, and it is again written back into the
        // caller's itemInfo.
        if (TextUtils.isEmpty(itemInfo.currency)) {
            itemInfo.currency = "\u4eba\u6c11\u5e01";
        }
        item_info.put("currency", itemInfo.currency);

        item_info.put("ship_fee", itemInfo.ship_fee);
        item_info.put("ship_method", itemInfo.ship_method);
        //商品产地(地址)来自shipinfo
        item_info.put("item_location", Integer.valueOf(shipInfo.item_location));

        params.addBodyParameter("item_info", item_info.toString());
        x.http().post(params, callBack);
    }

    /**
     * Changes each SKU in place before it is serialized. An id that Util_str.parseInt reads as
     * zero or less is set to "-1"; for example, an id read as 0 becomes "-1", while one read as 15
     * is kept. An empty currency gets the same default as item_info. An empty list changes
     * nothing. Both addItem and editItem call this before building their parameters.
     */
    public static void handleSkuList(List<Sku_detail> sku_list) {
        for (Sku_detail detail : sku_list) {
            if (Util_str.parseInt(detail.getSku_id()) <= 0) {
                detail.setSku_id("-1");
            }
            if (TextUtils.isEmpty(detail.getCurrency())) {
                detail.setCurrency("\u4eba\u6c11\u5e01");
            }
        }
    }

    /**
     * 邮寄信息
     */
    public static void getShipInfo(Callback.CommonCallback<String> callBack){
        // Both ship lookups are GETs with no added parameters.
        RequestParams params = Util_args.getMyRequestParams(URL_getShipInfo);
        x.http().get(params, callBack);
    }

    public static void getShipCountryList(Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_getShipCountryList);
        x.http().get(params, callBack);
    }



}
