/*
 * Builds and sends the account requests: third-party sign-in, registration, phone login and
 * logout, SMS code, password reset and mobile checks. Each method asks
 * Util_args.getMyRequestParams for parameters bound to one endpoint constant and adds its fields.
 * It then passes the parameters with the caller's callback to a POST, except sendSmsCode, which
 * uses GET with query-string fields. The sign-in, registration and login URLs start from
 * AppConstant.HOST_servers, and the other URLs start from AppConstant.HOST_server.
 */
package com.galrafen.beauty.request;

import com.obdero.util.Util_str;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;
import com.tencent.android.tpush.XGPushConfig;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUrl_authority {
	
	public static final String authWeixin = AppConstant.HOST_servers+ "/authority/authWeixin";
	
	/**
	 * Sends the authorization code under the body key code, while authWeibo and authMeizu send
	 * theirs under token.
	 */
	public static void authWeixin(String code, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(authWeixin);
		params.addBodyParameter("code", code);
		x.http().post(params, callBack);
	}
	
	
	/************************微博 **********************/
	public static final String authWeibo = AppConstant.HOST_servers+ "/authority/authWeibo";
	public static final String URL_verifyWeixin = AppConstant.HOST_server +"/authority/verifyWeixin";
	public static final String URL_verifyWeibo = AppConstant.HOST_server + "/authority/verifyWeibo";
	
	/**
	 * The code argument is sent under the body key token, not under code.
	 */
	public static void authWeibo(String code, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(authWeibo);
		params.addBodyParameter("token", code);
		x.http().post(params, callBack);
	}
	
	
	/************************魅族 **********************/
	
	public static final String authMeizu = AppConstant.HOST_servers + "/authority/authMeizu";
	public static final String URL_verifyMeizu = AppConstant.HOST_server + "/authority/verifyMeizu";
	
	/**
	 * Same shape as authWeibo: the code argument is sent under token, and only the endpoint
	 * differs.
	 */
	public static void authMeizu(String code, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(authMeizu);
		params.addBodyParameter("token", code);
		x.http().post(params, callBack);
	}
	
	// 注册
	public final static String regV2 = AppConstant.HOST_servers + "/authority/regV2";
	/**
	 * All four values are posted as given, and none is checked or trimmed here, so empty strings
	 * reach the server unchanged.
	 */
	public static void register(String country, String mobile, String pwd, String smscode, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(regV2);
		params.addBodyParameter("country", country);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("smscode", smscode);
		x.http().post(params, callBack);
	}
	// 登录
	public final static String login = AppConstant.HOST_servers + "/authority/login";
	/**
	 * Posts the credentials and country, plus this device's push token and a type of "3", which is
	 * the same device code that logout sends (see the table in logout).
	 */
	public static void login(String country, String u, String p ,
			Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(login);
		params.addBodyParameter("u", u);
		params.addBodyParameter("p", p);
		params.addBodyParameter("country", country);
		
		// Reads MyApplication.mInstance, so the application instance must be set before login
		// runs, or this line throws a NullPointerException.
		String token = XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext());
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", "3");
		// Logs the endpoint URI joined with its query-string parameters before the request is
		// handed off.
		Util_log.json(String.format("login:\n%s", Util_str.getUriWithParamsStr(params.getUri(), params.getQueryStringParams()) ));
		x.http().post(params, callBack);
	}
	// 注销
	public final static String logout = AppConstant.HOST_server + "/authority/logout";
	/**
	 * Like login, this needs MyApplication.mInstance to be set, and it sends the same device type
	 * and push token next to the user id.
	 */
	public static void logout(String u_id, 
			Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(logout);
		params.addBodyParameter("u_id", u_id);
		
		// The int is turned into the text "3" before it is added as a body field.
		int type = 3;// 0未知, 1 安卓, 2 ios, 3 安卓pad, 4 ios pad
		params.addBodyParameter("type", String.valueOf(type));
		String token = XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext());
		params.addBodyParameter("token", token);
		x.http().post(params, callBack);
	}
	// 重置密码
	public final static String resetPasswordSms = AppConstant.HOST_server + "/authority/resetPasswordSms";
	public static void resetPasswordSms(String country, String mobile,
			Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(resetPasswordSms);
		params.addBodyParameter("country", country);
		params.addBodyParameter("mobile", mobile);
		x.http().post(params, callBack);
	}
	
	// 发送验证码
	public final static String sendSmsCode = AppConstant.HOST_server + "/authority/sendSmsCodeV2";
	/**
	 * This is the only GET in this class: country and number are sent as query-string parameters,
	 * so they appear in the request URL instead of the body.
	 */
	public static void sendSmsCode(String country, String u_mobile,
			Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(sendSmsCode);
		params.addQueryStringParameter("country", country);
		params.addQueryStringParameter("u_mobile", u_mobile);
		x.http().get(params, callBack);
	}
	
	public final static String resetPassword = AppConstant.HOST_server + "/authority/resetPassword";
	/**
	 * Sends country, mobile, the new password and the SMS code as four separate body fields.
	 */
	public static void resetPassword(String country, String mobile,
			String password, String code, Callback.CommonCallback<String> callBack) {
		RequestParams params = Util_args.getMyRequestParams(resetPassword);
		params.addBodyParameter("country", country);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("password", password);
		params.addBodyParameter("code", code);
		x.http().post(params, callBack);
	}
	
     // 检查手机号
	public final static String checkMobile = AppConstant.HOST_server + "/authority/checkMobile";
	/**
	 * The arguments arrive country first but are added mobile first; the order does not change
	 * their keys.
	 */
	public static void checkMobile(String country,String mobile,Callback.CommonCallback<String> callBack){
		RequestParams params = Util_args.getMyRequestParams(checkMobile);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("country", country);
		x.http().post(params, callBack);
	}
}
