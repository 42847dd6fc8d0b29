/*
 * Wraps OkHttpUtils GET and POST-form requests, in blocking variants that return the Response and
 * asynchronous variants that hand the body to a BaseCallback<String>. Every path builds its
 * request through getBuilder or postBuilder, which first strip empty parameter values, so a
 * caller's params map is changed in place. The shorter overloads fill in null headers and, for the
 * callback variants, null params before delegating to the four-argument form. upload posts one
 * image file plus a type field to the server's image endpoint.
 */
package com.galrafen.beauty.util;

import android.text.TextUtils;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class Util_netRequest {
	
        public static GetBuilder getBuilder(String url, Map<String, String> params, Map<String, String> headers) {
                filterNullParams(params);
		return OkHttpUtils.get().url(url).params(params).headers(headers);
	}
	
        public static PostFormBuilder postBuilder(String url, Map<String, String> params, Map<String, String> headers) {
                filterNullParams(params);
		return OkHttpUtils.post().url(url).params(params).headers(headers);
	}

	public static Response getSync(String url, Map<String, String> params) {
		return getSync(url, params, null);
	}

	public static Response getSync(String url, Map<String, String> params,
			Map<String, String> headers) {
                // Stays null when execute throws IOException, so callers must check for null
                // rather than catch an exception.
                Response result = null;
		try {
			result = getBuilder(url, params, headers).build().execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
                return result;
	}

	public static Response postSync(String url, Map<String, String> params) {
		return postSync(url, params, null);
	}

	public static Response postSync(String url, Map<String, String> params,
			Map<String, String> headers) {
                // Same contract as getSync: null is returned when execute throws IOException.
                Response result = null;
		try {
			result = postBuilder(url, params, headers).build().execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
                return result;
	}

	public static void get(String url, BaseCallback<String> callback) {
		get(url, null, callback);
	}
	public static void get(String url, Map<String, String> params, BaseCallback<String> callback) {
		get(url, null, params, callback);
	}

	/**
	 * The argument order here is headers then params, the reverse of getBuilder; the
	 * three-argument overload passes null headers.
	 */
	public static void get(String url,Map<String, String> headers, Map<String, String> params, BaseCallback<String> callback) {
		getBuilder(url, params, headers).build().execute(callback);
	}

	public static void post(String url, BaseCallback<String> callback) {
		post(url, null, callback);
	}
	public static void post(String url, Map<String, String> params,
			BaseCallback<String> callback) {
		post(url, null, params, callback);
	}

	public static void post(String url, Map<String, String> headers,
                        Map<String, String> params,
			BaseCallback<String> callback) {
		postBuilder(url, params, headers).build().execute(callback);
	}
	
	/**
	 * 移除值为空的参数
	 */
	public static void filterNullParams(Map<String, String> params){
		if(params!=null&&params.size()>0){
			// Keys are gathered first and removed afterwards, because removing from the map while
			// iterating its keySet would throw ConcurrentModificationException for the usual Map
			// types. Example: {a:"1", b:"", c:null} ends as {a:"1"}, since TextUtils.isEmpty is
			// true for both null and "".
			List<String> removeKeyList=new ArrayList<String>();
			for(String key:params.keySet()){
				if(TextUtils.isEmpty(params.get(key))){
					removeKeyList.add(key);
				}
			}
			if(removeKeyList.size()>0){
				for(String rmKey:removeKeyList){
					params.remove(rmKey);
				}
			}
		}
	}

        public static void upload(String type, String path, BaseCallback<String> callback) {
                String url = AppConstant.HOST_server + "/image/upload";
                // Null params and headers are passed; filterNullParams does nothing for a null
                // map.
                PostFormBuilder builder = postBuilder(url, null, null);
                File file = new File(path);
                // The connection timeout is raised to 60000 ms for this call only, and the file's
                // own name becomes the multipart file name of the image part.
                builder.addParams("type", type).addFile("image", file.getName(), file).build().connTimeOut(60000).execute(callback);
	}

}
