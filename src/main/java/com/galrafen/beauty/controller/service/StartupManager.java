/*
 * Fetches startup configuration from the server when requested, stores selected fields in shared
 * preferences, then flags success and posts a StartupConfigGetEvent on the default EventBus. The
 * getters re-read and parse the stored "open" JSON string into a StartupOpenConfig on each call.
 * Their values therefore reflect the last stored response rather than anything held in memory.
 */
package com.galrafen.beauty.controller.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.model.bean.StartupOpenConfig;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.StartupConfigGetEvent;
import com.galrafen.beauty.request.RequestUrl_common;
import com.galrafen.beauty.util.Util_sp;

import de.greenrobot.event.EventBus;

public class StartupManager
{
    /**
     * Becomes true only after every field of a response has been parsed and stored. Nothing here
     * resets it.
     */
    private boolean hasConfigGet = false;

    private StartupManager()
    {
    }

    public boolean hasConfigGet()
    {
        return hasConfigGet;
    }

    private static StartupManager sm;

    public static StartupManager getInstance()
    {
        if (null == sm)
            sm = new StartupManager();
        return sm;
    }

    public void requestConfig()
    {
        RequestUrl_common.getConfig(new MyRequestCallBack<String>()
        {
            @Override
            public void parseData(String s) throws Exception
            {
                super.parseData(s);
                JSONObject jo = JSON.parseObject(s);
                Util_sp.putString("SP_service_uid", jo.getString("service_uid"));
                String block_publish_circle = jo.getJSONArray("block_publish_circle").toString();
                Util_sp.putString("block_publish_circle", block_publish_circle);

                //优惠券列表地址
                String coupon_right_url = jo.getString("coupon_right_url");
                Util_sp.putString("coupon_right_url", coupon_right_url);

                //新手引导弹出框开关
                Util_sp.putString("SP_startup_open_config", jo.getString("open"));

                // Set before posting the event, so a listener that checks hasConfigGet sees true.
                hasConfigGet = true;
                EventBus.getDefault().post(new StartupConfigGetEvent());
            }
        });
    }

    /**
     * 登录后引导用户选择主题的起始间隔
     */
    public int getCountTakePhotoGuideAfterLogin()
    {
        StartupOpenConfig co = getStartupOpenConfig();
        // The result is at least 2. A stored theme_tips_num of 0 gives 2, and 5 gives 5. When no
        // config parses, the result is also 2.
        if (null != co)
            return Math.max(2, co.theme_tips_num);
        return 2;
    }

    public long[] getBlockPublishThemeTimeSeg()
    {
        StartupOpenConfig co = getStartupOpenConfig();
        // Returns the block start and end as a two-element array, or null when no config parses,
        // so callers must check for null.
        if (null != co)
            return new long[]{co.theme_block_start, co.theme_block_end};
        return null;
    }

    private StartupOpenConfig getStartupOpenConfig()
    {
        StartupOpenConfig co = null;
        // Any parse exception is printed and swallowed, leaving null.
        try
        {
            co = JSON.parseObject(Util_sp.getString("SP_startup_open_config"), StartupOpenConfig.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return co;
    }
}
