/*
 * Sends theme requests: a theme's details, its related items and its finds, each keyed by theme_id
 * in the query string of an asynchronous xUtils POST whose string result goes to the caller's
 * callback. The two getFind overloads share one path, the shorter passing -1 so no page is sent,
 * and getTheme also logs the full request URL before sending.
 */
package com.galrafen.beauty.request;

import com.obdero.util.Util_str;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_theme {
    public static final String URL_getTheme = AppConstant.HOST_server+"/theme/getTheme";
    public static final String URL_getThemeFollowUsers=AppConstant.HOST_server+"/theme/getThemeFollowUsers";
    public static final String URL_getRelate = AppConstant.HOST_server+"/theme/getRelate";
    public static final String URL_getFind = AppConstant.HOST_server+"/theme/getFind";
    public static void getRelate(String theme_id, Callback.CommonCallback<String> callBack){
        RequestParams params= Util_args.getMyRequestParams(URL_getRelate);
        params.addQueryStringParameter("theme_id",theme_id);
        x.http().post(params,callBack);
    }
    public static void getFind(String theme_id, Callback.CommonCallback<String> callBack) {
        // -1 fails the page>0 check below, so this request carries no p parameter at all.
        getFind(theme_id,-1,callBack);
    }
    public static void getFind(String theme_id, int page,Callback.CommonCallback<String> callBack){
        RequestParams params= Util_args.getMyRequestParams(URL_getFind);
        params.addQueryStringParameter("theme_id",theme_id);
        // Only positive pages are sent: page 0 or -1 leaves p out, while page 3 adds p=3 to the
        // query string.
        if(page>0)params.addQueryStringParameter("p",String.valueOf(page));
        x.http().post(params,callBack);
    }

    public static void getTheme(String theme_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_getTheme);
        params.addQueryStringParameter("theme_id",theme_id);
        // Logs the URI joined with its query-string parameters, so theme_id shows up in the log
        // before the request goes out.
        Util_log.json(Util_str.getUriWithParamsStr(params.getUri(),params.getQueryStringParams()));
        x.http().post(params,callBack);
    }

}
