/*
 * Sends cart checkout, payment and delivery-address requests. Payment starts from an out_trade_no
 * and goes to one of two cart payment endpoints, wx or ali. Order reads use GET, while address
 * reads, address changes and order confirmation use POST with form fields. Every response goes
 * unchanged to the caller's callback. The add and update address methods send the same field
 * layout, with update adding user_info_id to choose the record.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 购物车请求接口
 */
public class RequestUrl_pay {

    public final static String URL_aliOrderPay = AppConstant.HOST_server + "/cart_pay/aliCartOrderPay";
    public final static String URL_wxOrderPay = AppConstant.HOST_server + "/cart_pay/wxCartOrderPay";

    //收货地址
    public final static String URL_addAddrInfo = AppConstant.HOST_server + "/pay/addAddrInfo";
    public final static String URL_updateAddrInfo = AppConstant.HOST_server + "/pay/updateAddrInfo";
    public final static String URL_getDefaultAddr = AppConstant.HOST_server + "/pay/getDefaultAddr";
    public final static String URL_getAddrList = AppConstant.HOST_server + "/pay/getAddrList";
    public final static String URL_setDefaultAddr = AppConstant.HOST_server + "/pay/setDefaultAddr";
    public final static String URL_deleteAddrInfo = AppConstant.HOST_server + "/pay/deleteAddrInfo";

    public final static String URL_confirmOrder = AppConstant.HOST_server + "/cart_pay/confirmOrder";

    public final static String URL_getOrderByUid = AppConstant.HOST_server + "/cart_pay/getOrderList";
    public final static String URL_getOrderDetail = AppConstant.HOST_server + "/cart_pay/getOrderDetail";

    /**
     * 各个Cart的订单详情
     */
    public static void getOrderDetail(String order_id,Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_getOrderDetail);
        // The order id travels in the query string of a GET.
        params.addQueryStringParameter("order_id", order_id);
        x.http().get(params, callBack);
    }

    /**
     * 根据用户地址ID（user_info_id）删除
     */
    public static void deleteAddrInfo(String user_info_id,Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_deleteAddrInfo);
        // The address record is picked by user_info_id, sent in the POST body.
        params.addBodyParameter("user_info_id",user_info_id);
        x.http().post(params, callBack);
    }

    /**
     * wx支付
     */
    public static void wxOrderPay(String out_trade_no, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_wxOrderPay);
        // Both pay methods send the trade number plus the same fixed device_type "3"; only the
        // endpoint differs.
        params.addBodyParameter("out_trade_no", out_trade_no);
        params.addBodyParameter("device_type","3");
        x.http().post(params, callBack);
    }

    /**
     * ali支付
     */
    public static void aliOrderPay(String out_trade_no, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_aliOrderPay);
        params.addBodyParameter("out_trade_no", out_trade_no);
        params.addBodyParameter("device_type","3");
        x.http().post(params, callBack);
    }

    /**
     * 设置默认地址
     */
    public static void setDefaultAddr(String user_info_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_setDefaultAddr);
        params.addBodyParameter("user_info_id", user_info_id);
        x.http().post(params, callBack);
    }

    /**
     * 确认收货
     */
    public static void confirmOrder(String out_trade_no, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_confirmOrder);
        // The argument named out_trade_no is sent under the key order_id, so callers pass the
        // order's id here.
        params.addBodyParameter("order_id", out_trade_no);
        x.http().post(params, callBack);
    }

    /**
     * 收货地址列表
     */
    public static void getAddrList(Callback.CommonCallback<String> callBack){
        // The address list and the default address are fetched with POST and no added fields.
        RequestParams params = Util_args.getMyRequestParams(URL_getAddrList);
        x.http().post(params, callBack);
    }

    /**
     * 默认地址
     */
    public static void getDefaultAddr(Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_getDefaultAddr);
        x.http().post(params, callBack);
    }

    /**
     * 更新收货地址
     */
    public static void updateAddrInfo(String idcard_no, String idcard_front_imgurl,
                                      String idcard_back_imgurl, String item_location,
                                      String addr, String detail_addr,String mobile,
                                      String name,String user_info_id,Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_updateAddrInfo);
        // Every field is added as given, including null or empty ones; any checking is left to the
        // caller.
        params.addBodyParameter("idcard_no",idcard_no);
        params.addBodyParameter("idcard_front_imgurl",idcard_front_imgurl);
        params.addBodyParameter("idcard_back_imgurl",idcard_back_imgurl);
        params.addBodyParameter("need_idcard_check",item_location);//item_location -> need_idcard_check
        params.addBodyParameter("addr",addr);
        params.addBodyParameter("detail_addr",detail_addr);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("name",name);
        // user_info_id is the only field that addAddrInfo lacks, and it selects which saved
        // address gets overwritten.
        params.addBodyParameter("user_info_id",user_info_id);
        x.http().post(params, callBack);
    }

    /**
     * 新建收货地址
     */
    public static void addAddrInfo(String idcard_no, String idcard_front_imgurl,
                                   String idcard_back_imgurl, String item_location,
                                   String addr, String detail_addr,String mobile,
                                   String name,Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_addAddrInfo);
        // The field layout matches updateAddrInfo, so a key renamed in one method has to be
        // renamed in the other to keep the two requests consistent.
        params.addBodyParameter("idcard_no",idcard_no);
        params.addBodyParameter("idcard_front_imgurl",idcard_front_imgurl);
        params.addBodyParameter("idcard_back_imgurl",idcard_back_imgurl);
        params.addBodyParameter("need_idcard_check",item_location);//item_location -> need_idcard_check
        params.addBodyParameter("addr",addr);
        params.addBodyParameter("detail_addr",detail_addr);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("name",name);
        x.http().post(params, callBack);
    }
}
