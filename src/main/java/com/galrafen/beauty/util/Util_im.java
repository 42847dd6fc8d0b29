/*
 * Gates chat features on the RongIM connection and the app login. It shows a toast and either
 * redirects to login or starts a reconnect when chat is unusable. Connecting is two-step and
 * asynchronous: a token is fetched from the server, then handed to RongIM.connect, and a
 * successful connect installs extra listeners. It also lazily keeps one shared NewMessageEvent.
 */
package com.galrafen.beauty.util;

import android.content.Context;
import android.util.Log;

import com.obdero.util.Util_app;
import com.galrafen.beauty.im.RongCloudEvent;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.request.RequestUrl_rongcloud;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;

import org.json.JSONObject;

public class Util_im {

	public static NewMessageEvent newMessageEvent ;

	/**
	 * 检查聊天服务是否已连接并登录，不可用时提示用户并做相应处理
	 */
	public static final boolean isIMLogin(Context context) {
		boolean isLogin = false ;
		// A null client means chat was never connected; the user is told and a reconnect starts,
		// but this call still returns false because connecting is asynchronous.
		if (RongIM.getInstance().getRongIMClient() != null) {
			if (Util_user.isLogin()) {
				// Only reached with a logged-in app user, since Util_user.isLogin decides the
				// branch above.
				ConnectionStatus currentConnectionStatus = RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() ;
				/** 已在别处登录 */
				if ( currentConnectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) ) {
					Util_toast.toastCommon("您的帐号已在其他设备上登录,请重新登录") ;
					Util_skipPage.toLogin() ;
				}else if( currentConnectionStatus.equals(ConnectionStatus.DISCONNECTED)) {
					Util_toast.toastCommon("聊天服务端尚未连接，请稍后再试") ;
				}else {
					// Every status other than kicked-off or disconnected counts as usable,
					// including states that are still connecting.
					isLogin = true ;
				}
			} else {
				Util_toast.toastCommon("您的帐号已过期,请重新登录") ;
				Util_skipPage.toLogin() ;
			}
		} else {
			Util_toast.toastCommon("聊天服务端尚未连接，请稍后再试") ;
			IMconnect(context) ;
		}
		return isLogin ;
	}
	
	public static void IMconnect(final Context context) {
		RequestUrl_rongcloud.getToken(new MyRequestCallBack<String>() {
			@Override
			public void parseData(String result)throws Exception {
				String curProcessName = Util_app.getCurProcessName(context.getApplicationContext()) ;
				// Connects only when the current process name equals the package name, so other
				// processes of the app skip the connect.
				if (context.getApplicationInfo().packageName.equals(curProcessName)) {
					// The token is the "token" field of the server's JSON reply; optString yields
					// an empty string if it is absent.
					RongIM.connect(new JSONObject(result).optString("token"), new ConnectCallback() {
						@Override
						public void onTokenIncorrect() {
							Log.e("RongIM", "--onTokenIncorrect");
						}
						@Override
						public void onSuccess(String userid) {
							Util_log.e("onSuccess") ;
							// Extra listeners are added only after a successful connect.
							RongCloudEvent.getInstance().setOtherListener();
						}
						@Override
						public void onError(ErrorCode errorCode) {
							Log.e("RongIM", "--onError"+errorCode);
						}
					});
				}
			}
		});
	}
	
	public static NewMessageEvent getNewMessageEvent() {
		// Created on first request and returned as the same instance afterwards.
		if (newMessageEvent == null) {
			newMessageEvent = new NewMessageEvent() ;
		}
		return newMessageEvent ;
	}
}
