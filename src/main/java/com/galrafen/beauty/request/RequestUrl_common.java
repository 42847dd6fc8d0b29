/*
 * Holds shared lookup endpoints for categories, styles, cities, countries, configuration and link
 * patterns, with one GET call for each endpoint. Each call builds its parameters with
 * Util_args.getMyRequestParams, and only getPattern adds a field of its own. URL prefixes come
 * from the AppConstant in the constant package, not from the util one that the sibling classes
 * import.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_common {
	
	// 	获取默认分类
	public final static String URL_getDefaultCategory = AppConstant.HOST_server + "/commonv2/getCatetory";
	//  风格接口：
	public final static String URL_getStyleList = AppConstant.HOST_server + "/common/getStyleList";
	//  城市列表
	public final static String URL_cityListAndroid = AppConstant.HOST_server + "/commonv2/cityListAndroid";
	// 国家列表
	public final static String URL_getCountries = AppConstant.HOST_server + "/commonv2/getCountries";
	
	// 配置接口
	public final static String URL_getConfig = AppConstant.HOST_server + "/common/getConfig";
	
	
	/**
	 * 风格接口
	 */
	public static void getStyleList(Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getStyleList);
		x.http().get(params, callBack);
	}
	
	/**
	 * 城市列表
	 */
	public static void cityListAndroid(Callback.CommonCallback<String> callBack) {
		// Requests the Android city list under the commonv2 path and adds no parameters.
		RequestParams params = Util_args.getMyRequestParams(URL_cityListAndroid);
		x.http().get(params, callBack);
	}
	/**
	 * 	国家列表
	 */
	public static void getCountries(Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getCountries);
		x.http().get(params, callBack);
	}
	
	public static void getConfig(Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getConfig);
		x.http().get(params, callBack);
	}

	/**
	 * 获取分类
	 */
	public static void getDefaultCategory(Callback.CommonCallback<String> callBack) {
		// Calls the commonv2 getCatetory path, spelled as the constant spells it.
		RequestParams params = Util_args.getMyRequestParams(URL_getDefaultCategory);
		x.http().get(params, callBack);
	}
	
	
	public final static String URL_getPattern = AppConstant.HOST_server+ "/common/getPattern";
	
	/**
	 *  链接分享
	 */
	public static void getPattern(String url, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getPattern);
		// The url to share is added as the query parameter url, so it travels inside the request
		// URL instead of a body.
		params.addQueryStringParameter("url", url);
		x.http().get(params,callBack);
	}
}
