/*
 * Builds the cart-payment, address, order and refund endpoint URLs from AppConstant.HOST_server
 * and wraps each endpoint in a static method. Each method that sends parameters packs them into
 * its own fresh ArrayMap of string keys and values. It then hands that map, the URL and the
 * caller's BaseCallback to Util_netRequest. Only getRefundInfo and getOrderDetail go through get;
 * every other call uses post. Nothing is shared between calls beyond the constant URLs, so the
 * methods can be called in any order.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.obdero.util.Util_str;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_pay {

    /**
     * Each constant joins the host with a fixed path once, when the class is initialized, so
     * changing the host constant moves every endpoint here together.
     */
    public static final String URL_aliOrderPay = AppConstant.HOST_server + "/cart_pay/aliCartOrderPay";
    public static final String URL_wxOrderPay = AppConstant.HOST_server + "/cart_pay/wxCartOrderPay";
    public static final String URL_delayRecv = AppConstant.HOST_server + "/cart_pay/delayRecv";
    public static final String URL_addAddrInfo = AppConstant.HOST_server + "/pay/addAddrInfo";
    public static final String URL_updateAddrInfo = AppConstant.HOST_server + "/pay/updateAddrInfo";
    public static final String URL_getDefaultAddr = AppConstant.HOST_server + "/pay/getDefaultAddr";
    public static final String URL_getAddrList = AppConstant.HOST_server + "/pay/getAddrList";
    public static final String URL_setDefaultAddr = AppConstant.HOST_server + "/pay/setDefaultAddr";
    public static final String URL_deleteAddrInfo = AppConstant.HOST_server + "/pay/deleteAddrInfo";
    public static final String URL_confirmOrder = AppConstant.HOST_server + "/cart_pay/confirmOrder";
    public static final String URL_getOrderByUid = AppConstant.HOST_server + "/cart_pay/getOrderList";
    public static final String URL_getOrderDetail = AppConstant.HOST_server + "/cart_pay/getOrderDetail";
    public static final String URL_getRefundInfo = AppConstant.HOST_server + "/cart_pay/getRefundInfo";
    public static final String URL_applyRefund = AppConstant.HOST_server + "/cart_pay/applyRefund";

    /**
     * 申请售后
     */
    public static void applyRefund(String order_id, String refund_reason, BaseCallback callback) {
        // Both order_id and refund_reason are posted. ArrayMap accepts null values, so a null
        // reason is stored under its key rather than rejected.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("order_id", order_id);
        requestParams.put("refund_reason", refund_reason);
        Util_netRequest.post(URL_applyRefund, requestParams, callback);
    }

    /**
     * 获取申请退货信息
     */
    public static void getRefundInfo(String order_id, BaseCallback callback) {
        // Unlike applyRefund, this uses Util_netRequest.get, with order_id as its single
        // parameter.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("order_id", order_id);
        Util_netRequest.get(URL_getRefundInfo, requestParams, callback);
    }

    /**
     * 添加收货地址，身份证图片为空时不上传
     */
    public static void addAddrInfo(String idcard_no, String idcard_front_imgurl,
                                   String idcard_back_imgurl, String need_idcard_check, String addr, String detail_addr
            , String mobile, String name, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("idcard_no", idcard_no);
        // The two ID-card image keys are left out entirely, not sent empty, when Util_str.isNull
        // flags the value. With both images absent the request carries six keys; with one present
        // it carries seven.
        if (!Util_str.isNull(idcard_front_imgurl)) {
            requestParams.put("idcard_front_imgurl", idcard_front_imgurl);
        }
        if (!Util_str.isNull(idcard_back_imgurl)) {
            requestParams.put("idcard_back_imgurl", idcard_back_imgurl);
        }
        // need_idcard_check and the address, mobile and name fields are always put, even when
        // null, so only the optional image keys change the key set.
        requestParams.put("need_idcard_check", need_idcard_check);
        requestParams.put("addr", addr);
        requestParams.put("detail_addr", detail_addr);
        requestParams.put("mobile", mobile);
        requestParams.put("name", name);
        Util_netRequest.post(URL_addAddrInfo, requestParams, callBack);
    }

    /**
     * 修改收货地址，身份证图片为空时不上传
     *
     * @param user_info_id 要修改的地址记录ID
     */
    public static void updateAddrInfo(String idcard_no, String idcard_front_imgurl, String idcard_back_imgurl,
                                      String need_idcard_check, String addr, String detail_addr, String mobile,
                                      String name, String user_info_id, BaseCallback callBack) {
        // Builds the same key set as addAddrInfo plus user_info_id, with the same optional-image
        // rule. An update with no new images therefore sends seven keys.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("idcard_no", idcard_no);
        if (!Util_str.isNull(idcard_front_imgurl)) {
            requestParams.put("idcard_front_imgurl", idcard_front_imgurl);
        }
        if (!Util_str.isNull(idcard_back_imgurl)) {
            requestParams.put("idcard_back_imgurl", idcard_back_imgurl);
        }
        requestParams.put("need_idcard_check", need_idcard_check);
        requestParams.put("addr", addr);
        requestParams.put("detail_addr", detail_addr);
        requestParams.put("mobile", mobile);
        requestParams.put("name", name);
        requestParams.put("user_info_id", user_info_id);
        Util_netRequest.post(URL_updateAddrInfo, requestParams, callBack);
    }

    /**
     * 删除收货地址
     */
    public static void deleteAddrInfo(String user_info_id, BaseCallback callBack) {
        // Posts user_info_id alone, the same key that updateAddrInfo and setDefaultAddr send for
        // an address record.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("user_info_id", user_info_id);
        Util_netRequest.post(URL_deleteAddrInfo, requestParams, callBack);

    }

    /**
     * 获取收货地址列表
     */
    public static void getAddrList(BaseCallback callBack) {
        // No parameters are sent; the null map is passed to Util_netRequest.post as it is.
        Util_netRequest.post(URL_getAddrList, null, callBack);
    }

    /**
     * 设置默认收货地址
     */
    public static void setDefaultAddr(String user_info_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("user_info_id", user_info_id);
        Util_netRequest.post(URL_setDefaultAddr, requestParams, callBack);
    }

    /**
     * 获取订单详情
     */
    public static void getOrderDetail(String out_trade_no, BaseCallback callBack) {
        // The argument, though named out_trade_no here, is sent under the key order_id, like the
        // other order calls in this class.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("order_id", out_trade_no);
        Util_netRequest.get(URL_getOrderDetail, requestParams, callBack);
    }

    /**
     * 微信支付
     */
    public static void wxOrderPay(String out_trade_no, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("out_trade_no", out_trade_no);
        // device_type is a fixed "3" in both payment calls, so wxOrderPay and aliOrderPay differ
        // only in the URL they post to.
        requestParams.put("device_type", "3");
        Util_netRequest.post(URL_wxOrderPay, requestParams, callBack);
    }

    /**
     * 支付宝支付
     */
    public static void aliOrderPay(String out_trade_no, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("out_trade_no", out_trade_no);
        requestParams.put("device_type", "3");
        Util_netRequest.post(URL_aliOrderPay, requestParams, callBack);
    }

    /**
     * 确认收货
     */
    public static void confirmOrder(String out_trade_no, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // As in getOrderDetail, the value goes out under order_id. Only the two payment methods
        // send an out_trade_no key.
        requestParams.put("order_id", out_trade_no);
        Util_netRequest.post(URL_confirmOrder, requestParams, callBack);
    }

    /**
     * 商品延迟收货
     */
    public static void delayRecv(String order_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // Only order_id is posted; no duration or date travels with the request.
        requestParams.put("order_id", order_id);
        Util_netRequest.post(URL_delayRecv, requestParams, callBack);
    }
}
