/*
 * Wraps the server's collection, reply and circle-topic endpoints. Each helper puts its arguments
 * into a fresh ArrayMap under the server's field names. It then hands that map, the matching URL
 * constant and the caller's BaseCallback to Util_netRequest.get or post. The calls share no state,
 * so they can be made in any order and from any caller.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_collection {
    /**精选集*/
    public static final String URL_getCollection = AppConstant.HOST_server + "/collection/getCollection";
    /**精选集评论*/
    public static final String URL_getMoreReply = AppConstant.HOST_server + "/collection/getMoreReply";
    /**精选集添加评论*/
    public static final String URL_addReply = AppConstant.HOST_server + "/collection/addReply";
    /**精选集删除评论*/
    public static final String URL_deleteReply = AppConstant.HOST_server + "/collection/deleteReply";
    /**精选集列表*/
    public static final String URL_getCompilationsList = AppConstant.HOST_server + "/collection/getCollectionList";
    /**圈子精选集列表*/
    public static final String URL_getCollectionList = AppConstant.HOST_server + "/collection/getCollectionList";
    /**圈子话题列表*/
    public static final String URL_getTopicList = AppConstant.HOST_server + "/topic/getTopicList";
    /**圈子话题信息*/
    public static final String URL_getTopicInfo = AppConstant.HOST_server + "/topic/getTopicInfo";

    /**
     * 精选集更多评论信息
     * @param id
     * @param callBack
     */
    public static void getMoreReply(String id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("id", id);
        // The id goes out under the plain key "id" through get, while addReply names the same kind
        // of value "collection_id".
        Util_netRequest.get(URL_getMoreReply, requestParams, callBack);
    }

    public static void addReply(String id, String content, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // The server expects "collection_id" and "reply_content" here, not the "id" key that
        // getMoreReply uses, so these keys must not be unified.
        requestParams.put("collection_id", id);
        requestParams.put("reply_content", content);
        Util_netRequest.post(URL_addReply, requestParams, callBack);
    }

    public static void deleteReply(String reply_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("reply_id", reply_id);
        // A delete needs only the reply's own id; the collection it belongs to is not sent.
        Util_netRequest.get(URL_deleteReply, requestParams, callBack);
    }

    /**
     * 精选集列表
     * @param cir_id
     * @param callBack
     */
    public static void getCollectionList(String cir_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id", cir_id);
        // The circle id is sent as "cir_id" to URL_getCollectionList, whose path is the same as
        // URL_getCompilationsList.
        Util_netRequest.get(URL_getCollectionList, requestParams, callBack);
    }

    /**
     * 话题列表
     * @param cir_id
     * @param callBack
     */
    public static void getTopicList(String cir_id, BaseCallback callBack) {
        // The page-less form always asks for the first page by delegating with pageNo 1.
        getTopicList(cir_id, 1, callBack);
    }
    public static void getTopicList(String cir_id, int pageNo, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id", cir_id);
        // The page number goes out as a decimal string under "p", so pageNo 3 becomes "3". The
        // value is passed through unchecked, so 0 or a negative number is sent as is.
        requestParams.put("p", String.valueOf(pageNo));
        Util_netRequest.get(URL_getTopicList, requestParams, callBack);
    }

    /**
     * 获取话题信息
     * @param topicId
     * @param callBack
     */
    public static void getTopicInfo(String topicId, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // The argument topicId is sent under the server's key "topic_id".
        requestParams.put("topic_id", topicId);
        Util_netRequest.get(URL_getTopicInfo, requestParams, callBack);
    }
}
