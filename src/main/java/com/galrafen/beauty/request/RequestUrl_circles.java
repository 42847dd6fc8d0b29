/*
 * Holds circle endpoint URLs and a few calls that use them. Each call gets parameters from
 * Util_args.getMyRequestParams, adds at most one circle id, and passes the parameters with the
 * caller's callback. getCircle2_Recommend and updateCircleCount send a POST, while the other calls
 * use GET with the id in the query string. getHotCircleAndCollection and circleDetail also log the
 * full request URL.
 */
package com.galrafen.beauty.request;

import com.obdero.util.Util_str;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_circles {
	public static final String URL_getHotCircleAndCollection = AppConstant.HOST_server + "/circles/getHotCircleAndCollection";
	public static final String URL_getDailySee = AppConstant.HOST_server + "/circles/dailyList";
	public static final String URL_classDetail= AppConstant.HOST_server + "/circles/classDetail";
	public static final String URL_classHotTheme = AppConstant.HOST_server + "/circles/classHotTheme";
	public static final String URL_getHotCircleList= AppConstant.HOST_server + "/circles/getHotCircleList";
	public static final String URL_getMoreCircle= AppConstant.HOST_server + "/circles/getMoreCircle";
	public static final String URL_getMoreColletcion= AppConstant.HOST_server + "/circles/getMoreCollection";
	
	public static final String URL_getCircle2_Recommend = AppConstant.HOST_server + "/circlesv2/getRecommend";

	/**
	 * 美圈推荐接口
	 */
	public static void getCircle2_Recommend(Callback.CommonCallback<String> callBack) {
		// Posts with no fields added here.
		RequestParams params = Util_args.getMyRequestParams(URL_getCircle2_Recommend);
		x.http().post(params, callBack);
	}
	
	// 关注
	public static final String URL_getFollower = AppConstant.HOST_server + "/circlesv2/getFollower";
	public static final String URL_getConfigCircle = AppConstant.HOST_server + "/circlesv2/getConfigCircle";
	
	// 美圈列表
	public static final String URL_getCircleByClass = AppConstant.HOST_server + "/circlesv2/getCircleByClass";
	
	public static void getConfigCircle(Callback.CommonCallback<String> callBack) {
		 RequestParams params = Util_args.getMyRequestParams(URL_getConfigCircle);
		 x.http().get(params, callBack);
	}
	
	public static void getHotCircleAndCollection(Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getHotCircleAndCollection);
		// Logs the URI with its query parameters before the GET is handed off.
		Util_log.d("SeeNet", Util_str.getUriWithParams(params.getUri(), params.getQueryStringParams()).toString());
		x.http().get(params, callBack);
	}
	
	
	public static final String URL_caculateFollower = AppConstant.HOST_server + "/circlesv2/caculateFollower";
	
	public static void caculateFollower(String cir_id, Callback.CommonCallback<String> callBack){
		RequestParams params = Util_args.getMyRequestParams(URL_caculateFollower);
		// cir_id is added to the query string, so this GET carries the id in its URL.
		params.addQueryStringParameter("cir_id", cir_id);
		x.http().get(params, callBack);
	}
	
	public static final String URL_circleDetail = AppConstant.HOST_server + "/circlesv2/detail";
	/** 美圈详情 */
	public static void circleDetail(String cir_id, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_circleDetail);
		params.addQueryStringParameter("cir_id", cir_id);
		x.http().get(params, callBack);
		// Runs after the GET is handed off and only reads params, so the log shows the cir_id
		// query that was just added.
		Util_log.json(Util_str.getUriWithParamsStr(params.getUri(), params.getQueryStringParams()));
	}
	
	public static final String URL_circleDetailFeeds = AppConstant.HOST_server + "/circlesv2/feedsAndroid";
	
	public final static String URL_updateCircleCount = AppConstant.HOST_server + "/user/updateCircleCount";
	
	/*** 
	 * 更新美圈数
	 */
	public static void updateCircleCount(String cirId, Callback.CommonCallback<String> callBack){
		RequestParams params = Util_args.getMyRequestParams(URL_updateCircleCount);
		// Unlike the circle lookups, the id is sent as a body field of a POST to a /user path, not
		// a /circles path.
		params.addBodyParameter("cir_id", cirId);
		x.http().post(params, callBack);
	}
}
