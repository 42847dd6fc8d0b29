package com.galrafen.beauty.controller.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.event.AppConfigGotEvent;
import com.galrafen.beauty.interactor.Interactor_common_net;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.CompanyActivity;
import com.galrafen.beauty.model.bean.Invite;
import com.galrafen.beauty.model.bean.StartupOpenConfig;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the server config (/common/getConfig) and the invite config. Both are kept in shared
 * preferences, so the last values apply until a new request succeeds: the service chat user
 * ("SP_service_uid"), the coupon rule page ("coupon_right_url"), the circles closed to publishing
 * ("block_publish_circle"), the "open" settings (StartupOpenConfig: publish blackout window,
 * guide count) and the Seego tips popup ("seego_tips", a CompanyActivity).
 */
public class AppConfigManager {

    private static AppConfigManager instance;

    private AppConfigManager() {
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /**
     * Fetches the config, stores it and posts AppConfigGotEvent with its json.
     */
    public void requestConfig() {
        Interactor_common_net.getConfig(new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                JSONObject jo = JSON.parseObject(resp.data);
                if (jo == null) {
                    return null;
                }
                Util_sp.putString("SP_service_uid", jo.getString("service_uid"));
                Util_sp.putString("coupon_right_url", jo.getString("coupon_right_url"));
                Util_sp.putString("block_publish_circle", jo.getString("block_publish_circle"));
                Util_sp.putString("SP_startup_open_config", jo.getString("open"));
                Util_sp.putString("SP_seego_tips", jo.getString("seego_tips"));
                EventBus.getDefault().post(new AppConfigGotEvent(resp.data));
                return null;
            }
        });
    }

    /**
     * Fetches the invite config (Invite: is_on, open) and stores it.
     */
    public void requestInvite() {
        Interactor_common_net.getInvite(new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                Util_sp.putString("SP_invite", resp.data);
                return null;
            }
        });
    }

    /**
     * The stored invite config, or null.
     */
    public Invite getInvite() {
        return parse("SP_invite", Invite.class);
    }

    /**
     * The stored Seego tips popup, or null.
     */
    public CompanyActivity getSeegoTips() {
        return parse("SP_seego_tips", CompanyActivity.class);
    }

    /**
     * {start, end} of the publish blackout window in epoch seconds, or null without config.
     */
    public long[] getPublishThemeTimeInterval() {
        StartupOpenConfig co = parse("SP_startup_open_config", StartupOpenConfig.class);
        return co == null ? null : new long[]{co.theme_block_start, co.theme_block_end};
    }

    /**
     * Opens the chat with the service user (chatUri, see://privateChat?u_id=...). The keys of
     * the exParams json (e.g. title, text) are added to the link where it lacks them. Needs a
     * login; without a service user yet the config is fetched again.
     */
    public void contactSeegoService(Context context, Uri chatUri, String exParams) {
        if (!Interactor_user_local.isLogin(true)) {
            return;
        }
        if (TextUtils.isEmpty(chatUri.getQueryParameter("u_id"))) {
            requestConfig();
            Util_toast.toastCommon("客服暂时无法联系，请稍后再试");
            return;
        }
        Uri.Builder builder = chatUri.buildUpon();
        JSONObject ex = TextUtils.isEmpty(exParams) ? null : JSON.parseObject(exParams);
        if (ex != null) {
            Iterator<String> it = ex.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (chatUri.getQueryParameter(key) == null) {
                    builder.appendQueryParameter(key, ex.getString(key));
                }
            }
        }
        Util_myApp.skipByAppUrl(context, builder.build().toString());
    }

    private static <T> T parse(String key, Class<T> cls) {
        try {
            return JSON.parseObject(Util_sp.getString(key), cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
