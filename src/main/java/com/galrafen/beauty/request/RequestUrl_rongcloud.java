/*
 * Requests a token from the server with an asynchronous xUtils GET that adds no fields of its own,
 * and hands the raw string response to the caller's callback.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_rongcloud {
    public static void getToken(Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(AppConstant.HOST_server + "/rongcloud/getToken");
        x.http().get(params,callBack);
    }
}
