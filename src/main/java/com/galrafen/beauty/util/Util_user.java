/*
 * Keeps the logged-in user as a static UserInfo held in memory and backed by its JSON under
 * "SP_userInfo" in preferences, reloading from there when the memory copy is absent or has no id.
 * A user counts as logged in exactly when that id is non-empty. Saving a login writes the JSON to
 * memory, preferences and the database, turns on cookies, posts a login RefreshUserInfoEvent,
 * connects chat and syncs the cart. Logging out notifies the server, disconnects chat, clears the
 * stored user, both cookie stores, the polling service and the Sina token, then posts a
 * RefreshUserInfoEvent with a null user.
 */
package com.galrafen.beauty.util;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.obdero.util.PollingUtils;
import com.obdero.util.Util_str;
import com.galrafen.beauty.ui.fragment.LoginFragment;
import com.galrafen.beauty.controller.service.PollingService;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.loader.network.RequestUrl_authority;
import com.galrafen.beauty.loader.network.RequestUrl_device;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.net.CookieHandler;
import java.net.CookiePolicy;

import org.xutils.http.cookie.DbCookieStore;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.component.share.AccessTokenKeeper;
import com.galrafen.beauty.respository.CartCache;

public class Util_user {

	public static UserInfo userInfo ;

	public static String getUserId() {
		String retStr = null ;
		UserInfo userInfo = getUserInfo() ;
		if (userInfo != null) {
			retStr = userInfo.getU_id() ;
		}
		return retStr ;
	}

	public static final boolean isLogin() {
		return !TextUtils.isEmpty(getUserId()) ;
	}

	public static boolean isSeller() {
		// getUserInfo cannot be null here because isLogin already found a non-empty id through it.
		return isLogin() && getUserInfo().getSeller_id() > 1 ;
	}

	/** 获取用户数据，内存中没有时从SP中读取 */
	public static UserInfo getUserInfo() {
		// Reloads when nothing is cached or the cached user has an empty id.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getU_id())) {
			try {
				String userJson = Util_sp.getString("SP_userInfo") ;
				if(!TextUtils.isEmpty(userJson)) {
					userInfo = JSON.parseObject(userJson, UserInfo.class) ;
					// A stored user with no id wipes the preference entry; the id-less object is
					// still saved to the database and returned.
					if (TextUtils.isEmpty(userInfo.getU_id())) {
						Util_sp.putString("SP_userInfo", "") ;
						Util_db.db.save(userInfo) ;
					}
				}
			} catch (Exception e) {
				// A parse failure is only printed, so the method returns whatever userInfo held
				// before.
				e.printStackTrace();
			}
		}
		return userInfo ;
	}
	
	/** 退出登录并清除用户信息 */
	public static void userLogout() {
		SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_Logout, 1) ;
		// Uses the in-memory field directly, so a user held only in preferences gets no server
		// logout call.
		if (userInfo != null) {
			RequestUrl_authority.logout(userInfo.getU_id(), new MyRequestCallBack<String>(false, null) {

				@Override
				public void onSuccess(String result) {
					// Push binding flags are reset only after the server confirms logout.
					Util_sp.putBoolean("SP_newDevicePush", false);
					Util_sp.putBoolean("SP_bindDevicePush", false);
				}
			}) ;
		}
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().disconnect(true);
		}
		// The user is cleared before the event below is posted, so subscribers already see a
		// logged-out state.
		clearUserInfo() ;
		/** 清除cookie */
		DbCookieStore.INSTANCE.removeAll();
		// CookieSyncManager.getInstance used below requires createInstance to have run first.
		CookieSyncManager.createInstance(MyApplication.mInstance) ;  
        CookieManager cookieManager = CookieManager.getInstance() ;
        cookieManager.removeAllCookie() ;
        CookieSyncManager.getInstance().sync() ;
        
        PollingUtils.stopPollingService(MyApplication.mInstance, PollingService.class, "com.galrafen.beauty.controller.service.PollingService");
        
        EventBus.getDefault().post(new RefreshUserInfoEvent(null)) ;
        CartCache.syncCartDataFromServer() ;
        AccessTokenKeeper.clear(MyApplication.mInstance) ;		/** 清除新浪登录信息 */
	}

	/**
	 * Clears only memory; the next getUserInfo reloads the user from preferences.
	 */
	public static void setUserInfoNull(){
		userInfo = null ;
	}
	
	/**
	 * Unlike setUserInfoNull, also empties the preference entry, so nothing can be reloaded.
	 */
	public static void clearUserInfo() {
		Util_sp.putString("SP_userInfo", "") ;
		userInfo = null ;
	}
	
	public static void saveLoginInfo(BaseActivity activity, String loginJson) {
		LoginFragment.isCasualLook = false ;
		RequestUrl_device.bindTokenPush() ;
		userInfo = JSON.parseObject(loginJson, UserInfo.class) ;
		// The raw login JSON is stored, which getUserInfo later parses back.
		Util_sp.putString("SP_userInfo", loginJson) ;
		
		try {
			// Deleting all UserInfo rows before saving keeps a single user record in the database.
			Util_db.db.delete(UserInfo.class) ;
			Util_db.db.save(userInfo) ;
			Util_log.e(userInfo.getU_id() + "id") ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		EventBus.getDefault().post(new RefreshUserInfoEvent(userInfo, RefreshUserInfoEvent.TYPE_login)) ;
		
		// Sets the process-wide default cookie handler to the xUtils database store, accepting all
		// cookies.
		CookieHandler.setDefault(new java.net.CookieManager(DbCookieStore.INSTANCE, CookiePolicy.ACCEPT_ALL));
		CookieManager.allowFileSchemeCookies();
		CookieManager.setAcceptFileSchemeCookies(true);
		CookieManager.getInstance().setAcceptCookie(true) ;

		// A null user reports id 0 to the data-report component.
		SeeDLog.getInstance().setLoginUserId(userInfo == null ? 0 : Util_str.parseInt(userInfo.getU_id())) ;
		Util_im.IMconnect(activity) ;
		CartCache.syncCartDataFromServer() ;
	}
}
