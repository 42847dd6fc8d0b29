/*
 * Builds the theme endpoint URLs from AppConstant.HOST_server and wraps the find, relate and theme
 * endpoints as static calls. Each call puts theme_id into a fresh ArrayMap and sends it with
 * Util_netRequest.get to the caller's BaseCallback.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_theme {

    public static final String URL_getTheme = AppConstant.HOST_server + "/theme/getTheme";//获取话题信息
    public static final String URL_getThemeFollowUsers = AppConstant.HOST_server + "/theme/getThemeFollowUsers";//获取关注话题的用户
    public static final String URL_getRelate = AppConstant.HOST_server + "/theme/getRelate";//获取话题相关产品
    public static final String URL_getFind = AppConstant.HOST_server + "/theme/getFind";

    /**
     * 获取话题的全部图片
     */
    public static void getFind(String theme_id, BaseCallback callBack) {
        // Passes -1 as the page, so the request carries no p key.
        getFind(theme_id, -1, callBack);
    }

    // 页码 p 仅在大于0时上传
    public static void getFind(String theme_id, int p, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("theme_id", theme_id);
        // Only positive pages are sent: p = 2 adds "p" = "2", while 0 or -1 leave the key out and
        // give the same request as the two-argument overload.
        if (p > 0)
            requestParams.put("p", String.valueOf(p));

        Util_netRequest.get(URL_getFind, requestParams, callBack);
    }

    /**
     * 获取相关产品
     */
    public static void getRelate(String theme_id, BaseCallback callback) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("theme_id", theme_id);
        Util_netRequest.get(URL_getRelate, requestParams, callback);
    }

    /**
     * 获取话题信息
     */
    public static void getTheme(String theme_id, BaseCallback callback) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("theme_id", theme_id);
        Util_netRequest.get(URL_getTheme, requestParams, callback);
    }
}
