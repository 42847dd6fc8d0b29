package com.galrafen.beauty.constant.url;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.Map;

/**
 * Endpoints of the private chat.
 */
public class Url_im {
    /** The IM settings (poll times, server time) come with the common config. */
    public static final String URL_getConfig = AppConstant.HOST_server + "/common/getConfig";
    public static final String URL_getUnReadCount = AppConstant.HOST_server + "/im/getUnReadCount";
    public static final String URL_getUserList = AppConstant.HOST_server + "/im/getUserList";
    public static final String URL_getUpdateChat = AppConstant.HOST_server + "/im/getUpdateChat";
    public static final String URL_getMessage = AppConstant.HOST_server + "/im/getMessage";
    public static final String URL_postMessage = AppConstant.HOST_server + "/im/postMessage";
    public static final String URL_delChat = AppConstant.HOST_server + "/im/delChat";
    public static final String URL_getTips = AppConstant.HOST_server + "/im/getTips";

    /**
     * Asks for the notice shown on top of the chat with u_id.
     */
    public static void getTips(String u_id, BaseCallback<String> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("u_id", u_id);
        Util_netRequest.post(URL_getTips, params, callBack);
    }
}
