/*
 * Holds the search endpoint URLs built from AppConstant.HOST_server and one call,
 * getSearchDefaultList, which posts with a null parameter map and reports through the given
 * BaseCallback.
 */
package com.galrafen.beauty.loader.network;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

/**
 * 搜索相关URL集合
 */
public class RequestUrl_search {
    public static final String URL_getSearchDefaultList = AppConstant.HOST_server + "/search/getSearchDefaultList";
    public static final String URL_searchByType = AppConstant.HOST_server + "/search/searchByType";
    /**
     * 搜索框上面的热搜热门
     */
    public static void getSearchDefaultList(BaseCallback callBack) {
        Util_netRequest.post(URL_getSearchDefaultList, null, callBack);
    }
}
