/*
 * Holds the latest-activity URL and posts to it with no parameters, passing the reply to the given
 * callback.
 */
package com.galrafen.beauty.loader.network;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_activity
{
	public final static String URL_getLastActivity = AppConstant.HOST_server + "/activity/getLastActivity";

	public static void getLastActivity(BaseCallback callBack)
	{
		Util_netRequest.post(URL_getLastActivity, null, callBack);
	}
}
