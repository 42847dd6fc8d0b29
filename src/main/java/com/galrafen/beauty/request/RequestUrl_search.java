/*
 * Sends the two search requests to the server: one fetches the default list with no extra fields,
 * the other searches by type, page and keyword sent as POST body fields. Both build their
 * parameters through Util_args.getMyRequestParams and post asynchronously through xUtils, so
 * results arrive only in the caller's callback.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_search {
    public final static String URL_getSearchDefaultList = AppConstant.HOST_server+"/search/getSearchDefaultList";
    public static void getSearchDefaultList(Callback.CommonCallback<String> callBack){
        RequestParams params= Util_args.getMyRequestParams(URL_getSearchDefaultList);
        x.http().post(params,callBack);
    }

    public final static String URL_searchByType = AppConstant.HOST_server+"/search/searchByType";
    /**
     * All three values are added as body fields exactly as passed, with no empty check, and p is
     * taken as text rather than a number.
     */
    public static void searchByType(Callback.CommonCallback<String> callBack,String type,String p,String key){
        RequestParams params= Util_args.getMyRequestParams(URL_searchByType);
        params.addBodyParameter("type",type);
        params.addBodyParameter("p",p);
        params.addBodyParameter("key",key);
        x.http().post(params,callBack);
    }
}
