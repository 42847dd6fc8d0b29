/*
 * Registers this device's push token with the server and asks for an image upload file name.
 * newDevicePush and bindTokenPush both post type "3" with the token that XGPushConfig returns for
 * the application context. Each one records its success as a boolean in Util_sp, where other code
 * can read it back.
 */
package com.galrafen.beauty.loader.network;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.ui.fragment.LoginFragment;
import com.galrafen.beauty.util.Util_netRequest;
import com.galrafen.beauty.util.Util_sp;
import com.tencent.android.tpush.XGPushConfig;

public class RequestUrl_device {
    /**新增设备推了送*/
    public static final String URL_newDevicePush = AppConstant.HOST_server + "/device/newDevice";
    /**绑定设别token 推送*/
    public static final String URL_bindTokenPush = AppConstant.HOST_server + "/device/bindToken";
    /**获取图片上传文件名*/
    public static final String URL_getPreImgUrl = AppConstant.HOST_server + "/device/getPreImgUrl";

    /**
     * 获得图片上啊传文件名
     * @param callBack
     */
    public static void getPreImgUrl(BaseCallback callBack) {
        // No parameters are needed, so null is passed in place of a map.
        Util_netRequest.post(URL_getPreImgUrl, null, callBack);
    }

    public static void newDevicePush(){
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("type","3");
        // The token is read at call time, so calling this before the push SDK has a token sends
        // whatever getToken returns then.
        requestParams.put("token", XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext()));
        Util_netRequest.post(URL_newDevicePush, requestParams, new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                //表示已经注册成功
                Util_sp.putBoolean("SP_newDevicePush",true);
                return null;
            }
        });


    }

    public static void bindTokenPush(){
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("type","3");
        requestParams.put("token",XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext()));
        Util_netRequest.post(URL_bindTokenPush, requestParams, new BaseCallback<String>() {
            @Override
            protected boolean handleLoginStateLost() {
                //若登录失效则不进行失效处理
                return false;
            }

            @Override
            public String parse(Resp resp) {
                // A successful bind clears LoginFragment's isCasualLook static before the bind
                // flag is saved.
                LoginFragment.isCasualLook=false;
                //表示已经bind Token 成功
                Util_sp.putBoolean("SP_bindDevicePush",true);
                return null;
            }
        });
    }
}
