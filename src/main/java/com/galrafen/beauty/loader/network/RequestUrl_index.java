/*
 * Holds the URL constants for the home, feed, discovery and report endpoints. Only the two report
 * endpoints have helper methods here; the other constants are exposed as public strings. Each
 * helper posts a single id field to its URL and lets the caller's BaseCallback take the result.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_index {
    /**主题界面*/
    public static final String URL_getRecommendAndroid = AppConstant.HOST_server + "/index/getRecommendAndroid";
    /**用户关注的设计师+热门的的列表帖子*/
    public static final String URL_getRecommendV5 = AppConstant.HOST_server + "/index/getRecommendV5";
    /**获取用户收藏的情报*/
    public static final String URL_seego = AppConstant.HOST_server + "/index/seegoFeeds";
    /**美图界面获取对应行业的标题*/
    public static final String URL_getCityTheme = AppConstant.HOST_server + "/index/getCityTheme";
    /**帖子举报/取消举报*/
    public static final String URL_report = AppConstant.HOST_server + "/index/report";
    /**发现话题举报/取消举报*/
    public static final String URL_reportFind = AppConstant.HOST_server + "/index/reportFind";
    /**系统消息*/
    public static final String URL_getSystemMessage = AppConstant.HOST_server + "/index/systemMessage";
    /**圈子*/
    public static final String URL_getCircle2 = AppConstant.HOST_server + "/circlesv2/index";
    /**发现*/
    public static final String URL_getDiscovery = AppConstant.HOST_server + "/circlesv2/indexv2";
    /**新帖子*/
    public static final String URL_getTheme_New = AppConstant.HOST_server + "/index/getFeeds";
    /**热门帖子*/
    public static final String URL_getTheme_Hot = AppConstant.HOST_server + "/index/getHot";

    /**
     * 举报
     * @param t_id
     * @param callBack
     */
    public static void report(String t_id, final BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // The post is identified to the server only by its id, sent under "t_id"; no user field is
        // added here.
        requestParams.put("t_id", t_id);
        Util_netRequest.post(URL_report, requestParams, callBack);
    }

    /**
     * 发现话题举报
     *
     * @param f_id
     * @param callBack
     */
    public static void reportFind(String f_id, final BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // Discovery topics use a separate endpoint and the key "f_id", so a post id must not be
        // passed here in place of a topic id.
        requestParams.put("f_id", f_id);
        Util_netRequest.post(URL_reportFind, requestParams, callBack);
    }
}
