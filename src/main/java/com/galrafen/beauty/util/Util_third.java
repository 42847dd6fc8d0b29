/*
 * Creates the WeChat and Weibo SDK API objects used for sharing and login, reporting a missing
 * WeChat client by returning null and a missing Weibo client through isWeiBoAppInstalled.
 */
package com.galrafen.beauty.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Util_third {
    public static IWXAPI createWXApi(Context context){
        IWXAPI result=null;
        result=WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        if(result!=null) {
           if (!result.isWXAppInstalled()) {
                // The toast is shown only on the main thread, since Toast.makeText needs a Looper
                // on the calling thread; elsewhere null is returned silently.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Toast.makeText(context, "请您先安装微信", Toast.LENGTH_SHORT).show();
                }
                result = null;
            }
        }
        return result;
    }

    public static IWeiboShareAPI createWeiboApi(Context context){
        // Uses the application context, and each call creates and registers a new API object.
        IWeiboShareAPI weiboAPI = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        weiboAPI.registerApp();
        return weiboAPI;
    }

    /**
     * 是否安装官方微博客户端
     */
    public static boolean isWeiBoAppInstalled(Context context) {
        IWeiboShareAPI api = Util_third.createWeiboApi(context);
        return api.isWeiboAppInstalled();
    }
}
