/*
 * Sends requests for single collection items, their replies, a circle's collection list and its
 * topics. The reads and the reply delete use GET with their ids in the query string, while
 * addReply posts its fields in the body. The list and topic calls log their full URL with query
 * parameters after handing the request off. Each method starts from Util_args.getMyRequestParams
 * with its endpoint constant.
 */
package com.galrafen.beauty.request;

import com.obdero.util.Util_str;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 *美圈单个单品、杂志接口（包括话题）
 *
 */
public class RequestUrl_collection {
	public static final String URL_getCollection = AppConstant.HOST_server + "/collection/getCollection";
	public static final String URL_getMoreReply = AppConstant.HOST_server +  "/collection/getMoreReply";
	public static final String URL_addReply = AppConstant.HOST_server + "/collection/addReply";
	public static final String URL_deleteReply = AppConstant.HOST_server + "/collection/deleteReply";
	
	
	/**
	 * Holds the same path as URL_getCollectionList below.
	 */
	public static final String URL_getCompilationsList= AppConstant.HOST_server + "/collection/getCollectionList";
	/** 
	 * 发送到美圈列表【美图】
	 */
	public static final String URL_getCollectionList= AppConstant.HOST_server + "/collection/getCollectionList";
	public static final String URL_getTopicList= AppConstant.HOST_server+ "/topic/getTopicList";

	public static final String URL_getTopicInfo= AppConstant.HOST_server + "/topic/getTopicInfo"; 
	
	public static void getCollection(String id ,Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getCollection);
		params.addQueryStringParameter("id", id);
		x.http().get(params,callBack);
	}
	
	public static void getMoreReply(String id,Callback.CommonCallback<String> callBack){
		RequestParams params = Util_args.getMyRequestParams(URL_getMoreReply);
		params.addQueryStringParameter("id", id);
		x.http().get(params, callBack);
	}
	
	public static void addReply(String  id,String content,Callback.CommonCallback<String> callBack){
		RequestParams params = Util_args.getMyRequestParams(URL_addReply);
		// The id argument is sent as collection_id, and the text as reply_content.
		params.addBodyParameter("collection_id", id);
		params.addBodyParameter("reply_content", content);
		x.http().post(params, callBack);
	}
	
	public static void deleteReply(String  reply_id,Callback.CommonCallback<String> callBack){
		RequestParams params = Util_args.getMyRequestParams(URL_deleteReply);
		// Deletion goes through a GET with reply_id in the URL, not through a POST body.
		params.addQueryStringParameter("reply_id", reply_id);
		x.http().get(params, callBack);
	}
	
	/**
	 * 发图列表接口【美图】
	 * @param cir_id  美圈ID
	 * @param callBack
	 */
	public static void getCollectionList(String cir_id, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getCollectionList);
		params.addQueryStringParameter("cir_id", cir_id);
		x.http().get(params, callBack);
		// Logging runs after the request is handed off and only reads params.
		Util_log.json("getCollectionList:\n" +  Util_str.getUriWithParamsStr(params.getUri(), params.getQueryStringParams()));
	}
	
	public static void getTopicList(String cir_id, Callback.CommonCallback<String> callBack) {
		// Defaults to the first page, so pageNo 1 is sent as p=1.
		getTopicList(cir_id, 1, callBack);
	}
	
	/**
	 * 美圈话题列表【话题】
	 */
	public static void getTopicList(String cir_id, int pageNo, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getTopicList);
		params.addQueryStringParameter("cir_id", cir_id);
		// pageNo is sent as text under the key p with no range check, so 0 or a negative number
		// reaches the server unchanged.
		params.addQueryStringParameter("p", String.valueOf(pageNo));
		x.http().get(params, callBack);
		Util_log.json("getCollectionList:\n" +  Util_str.getUriWithParamsStr(params.getUri(), params.getQueryStringParams()));
	}
	
	/**
	 * 话题详情【话题】
	 *  @param topicId  主题ID
	 */
	public static void getTopicInfo(String topicId, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(URL_getTopicInfo);
		// topicId is sent in the query string under the name topic_id.
		params.addQueryStringParameter("topic_id", topicId);
		x.http().get(params, callBack);
		Util_log.json("getTopicInfo:\n" +  Util_str.getUriWithParamsStr(params.getUri(), params.getQueryStringParams()));
	}

}
