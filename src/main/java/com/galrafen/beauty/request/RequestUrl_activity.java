/*
 * Holds the latest-activity endpoint URL and one GET call that passes parameters built for that
 * URL to the caller's string callback.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.x;

public class RequestUrl_activity {
	/****（获取最新活动）********/
	
	
	public final static String URL_getLastActivity = AppConstant.HOST_server+ "/activity/getLastActivity";
	
	public static void getLastActivity( Callback.CommonCallback<String> callBack) {
		x.http().get(Util_args.getMyRequestParams(URL_getLastActivity), callBack);
	}
}
