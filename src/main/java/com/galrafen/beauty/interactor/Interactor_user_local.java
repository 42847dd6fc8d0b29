/*
 * Keeps the logged-in user's profile and login cookies in shared preferences. userInfo is an
 * in-memory copy, reloaded from "SP_userInfo" whenever it is null or its u_id is 0. A user counts
 * as logged in when the user id is non-empty. saveLoginInfo runs the login sequence: store the
 * profile, enable WebView cookies, tag analytics with the user id, sync the cart, bind push, and
 * broadcast a RefreshUserInfoEvent. The cookie helpers store the raw cookie strings as a JSON
 * array and pick the SEE_TOKEN value out of them.
 */
package com.galrafen.beauty.interactor;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.util.Util_str;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.network.CookieCompat;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.loader.network.RequestUrl_device;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.respository.CartCache;
import com.galrafen.beauty.ui.fragment.LoginFragment;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_sp;
import com.zhy.http.okhttp.cookie.store.CookieStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Interactor_user_local {

    private static CookieStore cookieStore;

    /**
     * Cached profile. getUserInfo reloads it from preferences when it is null or its u_id is 0.
     */
    public static UserInfo userInfo;

    /**
     * Goes through getUserInfo, so the first call after the cache is empty reads preferences.
     * Returns null when no profile is stored.
     */
    public static String getUserId() {
        String userId = null;
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getU_id();
        }
        return userId;
    }

    public static boolean isLogin() {
        boolean flag = false;
        if (!TextUtils.isEmpty(getUserId())) {
            flag = true;
        }
        return flag;
    }

    /**
     * With skipToLogin true, a user who is not logged in is also sent to the login screen. The
     * returned flag is the same one isLogin() computes.
     */
    public static boolean isLogin(boolean skipToLogin) {
        boolean flag = !TextUtils.isEmpty(getUserId());

        if (!flag && skipToLogin) {
            Controller_skipPage.toLogin();
        }
        return flag;
    }

    /**
     * A seller is one whose seller id is above 1, so 0 and 1 both count as non-seller. isLogin is
     * checked first, so a user who is not logged in short-circuits to false.
     */
    public static boolean isSeller() {
        return isLogin() && getUserInfo().getSeller_id() > 1;
    }

    /**
     * 记住用户信息
     *
     * @param user
     */
    public static UserInfo saveUserInfo(UserInfo user) {
        // Unlike the String overload, this writes only to preferences and leaves the cached
        // userInfo unchanged. A null user writes nothing and returns null.
        if (user == null) {
            user = null;
        } else {
            Util_sp.putString("SP_userInfo", JSON.toJSONString(user));
        }
        return user;
    }

    /**
     * 记住用户信息
     *
     * @param json
     */
    public static UserInfo saveUserInfo(String json) {
        Util_log.e(json);
        UserInfo info;
        // Null or empty JSON changes nothing and returns null. Otherwise the cache is replaced and
        // the same text is stored, so memory and preferences agree.
        if (TextUtils.isEmpty(json)) {
            info = null;
        } else {
            userInfo = JSON.parseObject(json, UserInfo.class);
            Util_sp.putString("SP_userInfo", json);
            info = userInfo;
        }
        return info;
    }

    public static UserInfo getUserInfo() {
        // A u_id of 0 is treated as not loaded, so a cached object without an id triggers a
        // reload. If preferences hold nothing or unparsable JSON, the old value is returned as it
        // is.
        if (userInfo == null || userInfo.u_id == 0) {
            String json = null;
            try {
                json = Util_sp.getString("SP_userInfo");
                if (!TextUtils.isEmpty(json)) {
                    userInfo = JSON.parseObject(json, UserInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    public static void clearUserInfo() {
        // Writes an empty string instead of removing the key; getUserInfo treats empty as no
        // profile.
        Util_sp.putString("SP_userInfo", "");
        //保持bean和shareperface中的用户信息步一致
        userInfo = null;
    }

    public static void setUserInfoNull() {
        // Drops only the cache. The next getUserInfo call restores the profile from preferences if
        // it is still stored there.
        userInfo = null;
    }

    /**
     * 保存登录信息
     *
     * @param json 登录结果
     */
    public static void saveLoginInfo(Activity activity, String json) {
        LoginFragment.isCasualLook = false;
        // The profile is saved first because the analytics step and the event read userInfo.
        saveUserInfo(json);
        // Cookie setup, analytics and cart sync each have their own try, so a failure in one does
        // not stop the rest. bindTokenPush and the event post sit outside any try.
        try {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
            cookieSyncManager.startSync();

            CookieManager.allowFileSchemeCookies();
            CookieManager.setAcceptFileSchemeCookies(true);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With no profile, the analytics id is set to 0.
            SeeDLog.getInstance().setLoginUserId(userInfo == null ? 0 : Util_str.parseInt(userInfo.getU_id()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            CartCache.syncCartDataFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestUrl_device.bindTokenPush();

        // Posted last, so subscribers receive the stored profile together with the login type.
        EventBus.getDefault().post(new RefreshUserInfoEvent(userInfo, RefreshUserInfoEvent.TYPE_login));
    }

    public static void saveLoginCookies(List<String> cookies) {
        // A null or empty list clears the stored cookies instead of saving an empty array.
        if (cookies != null && cookies.size() > 0) {
            Util_sp.putString("SP_login_cookie", JSON.toJSONString(cookies));
        } else {
            clearLoginCookie();
        }
    }

    public final static String COOKIE_SEE_TOKEN = "SEE_TOKEN";

    /**
     * Scans the stored cookie strings in order and returns the first non-empty SEE_TOKEN value as
     * "SEE_TOKEN=value". For example, an extracted value abc gives "SEE_TOKEN=abc". A string whose
     * extraction throws is logged and skipped. Returns null when nothing matches.
     */
    public static String getTokenCookie() {
        String cookie = null, token;
        List<String> cookies = getLoginCookies();
        if (cookies != null) {
            for (String s : cookies) {
                try {
                    token = CookieCompat.getCookieValue(s, COOKIE_SEE_TOKEN);
                    if (!TextUtils.isEmpty(token)) {
                        cookie = COOKIE_SEE_TOKEN + "=" + token;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cookie;
    }

    /**
     * Returns null if nothing is stored or the JSON cannot be parsed.
     */
    public static List<String> getLoginCookies() {
        List<String> list = null;
        try {
            String json = Util_sp.getString("SP_login_cookie");
            list = JSON.parseArray(json, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean clearLoginCookie() {
        return Util_sp.remove("SP_login_cookie");
    }

    /**
     * Keeps one JSON object in "SP_login_count" that maps user id to login count. For example,
     * {"42":2} becomes {"42":3} for user 42. A user not yet present starts at 1, because
     * getIntValue yields 0 for a missing key. Does nothing when no user is logged in.
     */
    public static void recordLoginCount() {
        if (isLogin()) {
            String key, json = Util_sp.getString("SP_login_count");
            JSONObject jsonObject;
            if (TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = JSON.parseObject(json);
            }
            key = getUserId();
            int count = jsonObject.getIntValue(key);
            jsonObject.put(key, ++count);

            Util_sp.putString("SP_login_count", jsonObject.toJSONString());
        }
    }
}
