/*
 * Each endpoint is AppConstant.HOST_server plus a path, fixed when the class loads; HOST_server
 * reads a system property, so these are not compile-time constants, and setting that property
 * after AppConstant has loaded changes none of them.
 */
package com.galrafen.beauty.constant.url;

import com.galrafen.beauty.constant.AppConstant;

/**
 * Common endpoints: categories, cities, countries, config, invite and the theme tag lists.
 */
public class Url_common {
    /**
     * The category, city and country lists sit under /commonv2; the other endpoints sit under
     * /common.
     */
    public static final String URL_getDefaultCategory = AppConstant.HOST_server + "/commonv2/getCatetory";
    public static final String URL_cityListAndroid = AppConstant.HOST_server + "/commonv2/cityListAndroid";
    public static final String URL_getCountries = AppConstant.HOST_server + "/commonv2/getCountries";
    /**
     * Same address as Url_im.URL_getConfig, so changing this path leaves the chat config on the
     * old one.
     */
    public static final String URL_getConfig = AppConstant.HOST_server + "/common/getConfig";
    public static final String URL_getPattern = AppConstant.HOST_server + "/common/getPattern";
    public static final String URL_invite = AppConstant.HOST_server + "/common/invite";
    public static final String getThemeBrand = AppConstant.HOST_server + "/common/getThemeBrand";
    public static final String getThemeClass = AppConstant.HOST_server + "/common/getThemeClass";
    public static final String getThemeCountries = AppConstant.HOST_server + "/common/getThemeCountries";
}
