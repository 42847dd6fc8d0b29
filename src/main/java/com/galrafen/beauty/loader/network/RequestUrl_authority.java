/*
 * Sends account requests: third-party sign-in, password login and logout, registration, SMS codes
 * and password reset. Each method puts its arguments into an ArrayMap and posts it to a fixed URL,
 * and the reply goes to the given callback. Login and logout also attach the device's push token
 * from XGPushConfig and a type of "3", so they need MyApplication.mInstance to be set.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoginCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_netRequest;
import com.tencent.android.tpush.XGPushConfig;

public class RequestUrl_authority
{
	/**
	 * These five URLs use the host returned by Util_myApp.getHost(), which is read once when the
	 * class is initialised.
	 */
	public static final String authWeixin = Util_myApp.getHost() + "/authority/authWeixin";
	public static final String authWeibo = Util_myApp.getHost() + "/authority/authWeibo";
	public static final String authMeizu = Util_myApp.getHost() + "/authority/authMeizu";
	public static final String login = Util_myApp.getHost() + "/authority/login";
	public static final String regV2 = Util_myApp.getHost() + "/authority/regV2";
	/**
	 * These URLs are fixed to AppConstant.HOST_server, so they do not follow the host chosen
	 * through Util_myApp.
	 */
	public static final String checkMobile = AppConstant.HOST_server + "/authority/checkMobile";
	public static final String logout = AppConstant.HOST_server + "/authority/logout";
    public static final String resetPassword = AppConstant.HOST_server + "/authority/resetPassword";
    public static final String resetPasswordSms = AppConstant.HOST_server + "/authority/resetPasswordSms";
    public static final String sendSmsCode = AppConstant.HOST_server + "/authority/sendSmsCodeV2";

    public static void authWeixin(String code, LoginCallback callBack)
	{
		// The sign-in methods take a LoginCallback and the rest take a BaseCallback, and every
		// request here is a POST.
		ArrayMap<String, String> requestParams = new ArrayMap<>();
		requestParams.put("code", code);
		Util_netRequest.post(authWeixin, requestParams, callBack);
	}

	public static void authWeibo(String code, LoginCallback callBack)
	{
		// Unlike authWeixin, this method and authMeizu send the argument under the key "token",
		// not "code".
		ArrayMap<String, String> requestParams = new ArrayMap<>();
		requestParams.put("token", code);
		Util_netRequest.post(authWeibo, requestParams, callBack);
	}

	public static void authMeizu(String code, LoginCallback callBack)
	{
		ArrayMap<String, String> requestParams = new ArrayMap<>();
		requestParams.put("token", code);
		Util_netRequest.post(authMeizu, requestParams, callBack);
	}

    /**
     * All four values are sent as given, with no check here for null or empty input.
     */
    public static void register(String country, String mobile, String pwd, String smscode, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("country", country);
        requestParams.put("mobile", mobile);
        requestParams.put("pwd", pwd);
        requestParams.put("smscode", smscode);
        Util_netRequest.post(regV2, requestParams, callBack);
    }

	public static void login(String country, String u, String p, LoginCallback callBack)
	{
		ArrayMap<String, String> requestParams = new ArrayMap<>();
		requestParams.put("u", u);
		requestParams.put("p", p);
        requestParams.put("country", country);
		// The push token is fetched on each call from the application context.
		requestParams.put("token", XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext()));
		requestParams.put("type", "3");
		Util_netRequest.post(login, requestParams, callBack);
	}

    public static void logout(String u_id, BaseCallback  callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("u_id", u_id);
        // This sends the same type value as login, along with the push token below.
        requestParams.put("type", "3");

        requestParams.put("token", XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext()));
        Util_netRequest.post(logout, requestParams, callBack);
    }

    public static void resetPasswordSms(String country, String mobile, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("country", country);
        requestParams.put("mobile", mobile);
        Util_netRequest.post(resetPasswordSms, requestParams, callBack);
    }

    public static void sendSmsCode(String country, String u_mobile, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("country", country);
        // This endpoint takes the number under "u_mobile", while the reset methods use "mobile".
        requestParams.put("u_mobile", u_mobile);
        Util_netRequest.post(sendSmsCode, requestParams, callBack);
    }

    public static void resetPassword(String country, String mobile, String password, String code, BaseCallback callBack)
    {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("country", country);
        requestParams.put("mobile", mobile);
        requestParams.put("password", password);
        requestParams.put("code", code);
        Util_netRequest.post(resetPassword, requestParams, callBack);
    }
}
