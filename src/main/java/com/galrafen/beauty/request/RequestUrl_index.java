/*
 * Sends feed requests: reporting a post, reporting a discovery item and loading the discovery
 * page. Each method builds parameters for one fixed URL, attaches at most one id and hands the raw
 * response to the supplied callback. Several URL constants in this class are only declared, with
 * no method here that sends to them.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 首页接口
 */
public class RequestUrl_index {

    public final static String URL_getRecommendAndroid =  AppConstant.HOST_server + "/index/getRecommendAndroid";
    public final static String URL_seego =  AppConstant.HOST_server + "/index/seego";
    public final static String URL_getCityTheme =  AppConstant.HOST_server + "/index/getCityTheme";

    public final static String URL_report = AppConstant.HOST_server + "/index/report";
    public final static String URL_reportFind = AppConstant.HOST_server + "/index/reportFind";
    public final static String URL_getSystemMessage = AppConstant.HOST_server + "/index/systemMessage";

    public final static String URL_getCircle2 = AppConstant.HOST_server + "/circlesv2/index";
    public final static String URL_getDiscovery = AppConstant.HOST_server + "/circlesv2/indexv2";

    public final static String URL_getTheme_New = AppConstant.HOST_server + "/index/getFeeds";
    public final static String URL_getTheme_Hot = AppConstant.HOST_server + "/index/getHot";


    /**
     * 举报帖子
     */
    public static void report(String t_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_report);
        // For a post report, the id goes in the form body of the POST.
        params.addBodyParameter("t_id", t_id);
        x.http().post(params, callBack);
    }

    /**
     * 举报发现内容
     */
    public static void reportFind(String f_id, Callback.CommonCallback<String> callBack) {
        RequestParams params_tId = Util_args.getMyRequestParams(URL_reportFind);
        // Unlike report, this method puts the id in the query string, although the request is
        // still a POST.
        params_tId.addQueryStringParameter("f_id", f_id);
        x.http().post(params_tId, callBack);
    }

    public static void getDiscovery(Callback.CommonCallback<String> callBack){
        // No parameters are added here, and discovery is fetched with GET rather than POST.
        RequestParams params = Util_args.getMyRequestParams(URL_getDiscovery);
        x.http().get(params, callBack);
    }

}
