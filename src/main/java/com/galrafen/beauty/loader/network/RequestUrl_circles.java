/*
 * Holds the circle endpoint URLs and sends a few circle requests with the caller's callback.
 * circleDetail, caculateFollower and getConfigCircle use GET, while getCircle2_Recommend and
 * updateCircleCount use POST. Each request that takes an argument sends it as "cir_id".
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_circles
{
	public final static String URL_getDailySee = AppConstant.HOST_server + "/circles/dailyList";//每日一见-列表
	public final static String URL_classDetail = AppConstant.HOST_server + "/circles/classDetail";//每日一见详情
	public final static String URL_getMoreCircle = AppConstant.HOST_server + "/circles/getMoreCircle";//拉去更多圈子
	
	public final static String URL_getFollower = AppConstant.HOST_server + "/circlesv2/getFollower";//获取关注列表（用户）
	public final static String URL_getConfigCircle = AppConstant.HOST_server + "/circlesv2/getConfigCircle";//获取圈子列表
	public final static String URL_caculateFollower = AppConstant.HOST_server + "/circlesv2/caculateFollower";//关注与取消
	public final static String URL_getCircleByClass = AppConstant.HOST_server + "/circlesv2/getCircleByClass";//二级页面接口
	public final static String URL_circleDetail = AppConstant.HOST_server + "/circlesv2/detail";//获取二级页面跟踪圈子详情
	public final static String URL_circleDetailFeeds = AppConstant.HOST_server + "/circlesv2/feedsAndroid";//圈子详情的内容流
	/**
	 * This URL sits under the user path, not the circle paths.
	 */
	public final static String URL_updateCircleCount = AppConstant.HOST_server + "/user/updateCircleCount";

    public static void circleDetail(String cir_id, BaseCallback callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id", cir_id);
        Util_netRequest.get(URL_circleDetail, requestParams, callBack);
    }

    public static void caculateFollower(String cir_id, BaseCallback callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id", cir_id);
        // Only the circle id is sent, with no flag for the direction.
        Util_netRequest.get(URL_caculateFollower, requestParams, callBack);
    }

    public static void getConfigCircle(BaseCallback callBack)
    {
        // A null parameter map is passed when there is nothing to send.
        Util_netRequest.get(URL_getConfigCircle, null, callBack);
    }

    public static void getCircle2_Recommend(BaseCallback callBack)
    {
        // This posts to the same URL that getConfigCircle fetches with GET, again with no
        // parameters.
        Util_netRequest.post(URL_getConfigCircle, null, callBack);
    }

    public static void updateCircleCount(String cirId, BaseCallback callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id", cirId);
        Util_netRequest.post(URL_updateCircleCount, requestParams, callBack);
    }
}
