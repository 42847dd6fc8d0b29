package com.galrafen.beauty.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.network.CookieCompat;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_authority;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.respository.CartCache;
import com.galrafen.beauty.ui.activity.CompleteMyInfoActivity;
import com.galrafen.beauty.ui.fragment.user.UserStyleFragment;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_sp;

import org.greenrobot.eventbus.EventBus;

/**
 * Login and logout of the user.
 */
public class Controller_user {

    /**
     * Takes the user json of a login or register reply and leaves the login screen: a known user
     * who logged in goes on (to the main screen when isToMain, else back where he came from); a
     * new or registered user first goes through the profile steps. A reply without a user id (a
     * failed login) changes nothing.
     */
    public static void loginNext(Activity activity, String userJson, boolean isLogin, boolean isToMain) {
        UserInfo user = null;
        try {
            user = JSON.parseObject(userJson, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user == null || user.u_id == 0) {
            return;
        }
        Interactor_user_local.saveLoginInfo(activity, userJson);
        if (activity == null) {
            return;
        }
        if (isLogin && !user.isnew) {
            if (isToMain) {
                Controller_skipPage.toMain(activity);
            }
        } else {
            Controller_skipPage.startCommonFragmentActivity(activity, Util_args.getArgs(
                    "reg_complete_style_page", true, "reg_complete_birthday_page", true,
                    "reg_complete_avatar_page", true, "IS_showPhoneBind", TextUtils.isEmpty(user.u_mobile),
                    "IS_showStep", true, "is_to_main", isToMain),
                    "风格", CompleteMyInfoActivity.class, UserStyleFragment.class.getName());
        }
        activity.finish();
    }

    /**
     * Logs the user out: tells the server, then at once forgets the user info, the login cookies
     * (also the WebView's) and the cart, and posts the logout.
     */
    public static void userLogout() {
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_Logout, 1);
        String userId = Interactor_user_local.getUserId();
        if (Interactor_user_local.isLogin() && !"0".equals(userId)) {
            RequestUrl_authority.logout(userId, new BaseCallback<String>() {
                @Override
                public String parse(Resp resp) {
                    Util_sp.putBoolean("SP_newDevicePush", false);
                    Util_sp.putBoolean("SP_bindDevicePush", false);
                    return null;
                }

                @Override
                public void onRespError(String err, String data) {
                }
            });
        }
        Interactor_user_local.clearUserInfo();
        Interactor_user_local.clearLoginCookie();
        CookieCompat.clear();
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RefreshUserInfoEvent(null, RefreshUserInfoEvent.TYPE_logout));
        CartCache.syncCartDataFromServer();
    }
}
