/*
 * Static wrappers that send GET requests for shared reference data such as categories, cities,
 * countries, configuration and theme filters, plus a pattern lookup for a picture. Each method
 * passes its Url_common endpoint and the caller's BaseCallback to Util_netRequest.get. Parsing and
 * delivery of the result happen entirely in that callback, and this class keeps no state.
 */
package com.galrafen.beauty.interactor;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.url.Url_common;
import com.galrafen.beauty.util.Util_netRequest;

public class Interactor_common_net {

    /**
     * Sends no parameters; every method here does the same except getPattern.
     */
    public static void getDefaultCategory(BaseCallback callBack) {
        Util_netRequest.get(Url_common.URL_getDefaultCategory, null, callBack);
    }

    public static void cityListAndroid(BaseCallback callBack) {
        Util_netRequest.get(Url_common.URL_cityListAndroid, null,callBack);
    }

    public static void getCountries(BaseCallback callBack) {
        Util_netRequest.get(Url_common.URL_getCountries, null,callBack);
    }

    public static void getConfig(BaseCallback callBack) {
        Util_netRequest.get(Url_common.URL_getConfig, null, callBack);
    }

    public static void getInvite(BaseCallback callBack) {
        Util_netRequest.get(Url_common.URL_invite,null, callBack);
    }

    public static void getThemeBrand(BaseCallback callBack) {
        Util_netRequest.get(Url_common.getThemeBrand,null, callBack);
    }

    public static void getThemeClass(BaseCallback callBack) {
        Util_netRequest.get(Url_common.getThemeClass, null, callBack);
    }

    public static void getThemeCountries(BaseCallback callBack) {
        Util_netRequest.get(Url_common.getThemeCountries, null, callBack);
    }

    /**
     * The picture address goes under the "url" query key. A null pic is put into the map as given.
     */
    public static void getPattern(String pic, BaseCallback callBack) {
        ArrayMap<String, String> aRequestParams = new ArrayMap<>();
        aRequestParams.put("url", pic);
        Util_netRequest.get(Url_common.URL_getPattern, aRequestParams, callBack);
    }

}
