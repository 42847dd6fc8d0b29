/*
 * Registers this device's push token with the server and fetches a preview image URL, all through
 * asynchronous xUtils POST requests whose parameters come from Util_args.getMyRequestParams. The
 * two push methods read the token from XGPushConfig. Only when the server reports success do they
 * record a boolean flag in Util_sp, so a failed call leaves the stored flag as it was and the step
 * can be tried again later.
 */
package com.galrafen.beauty.request;

import com.obdero.util.Util_app;
import com.galrafen.beauty.controller.fragment.LoginFragment;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_sp;
import com.tencent.android.tpush.XGPushConfig;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 设备前后台请求接口
 */
public class RequestUrl_device {

    /**
     * Each URL is built once, when the class loads, by joining AppConstant.HOST_server with an
     * endpoint path.
     */
    public static final String URL_newDevicePush = AppConstant.HOST_server + "/device/newDevice";
    public static final String URL_bindTokenPush = AppConstant.HOST_server + "/device/bindToken";
    public static final String URL_getPreImgUrl = AppConstant.HOST_server + "/device/getPreImgUrl";



    /**
     * The callback is handed straight to xUtils, so parsing the response is left to the caller.
     */
    public static void getPreImgUrl(final Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_getPreImgUrl);
        x.http().post(params, callBack);
    }

    /**
     * 推送
     */
    public static void newDevicePush(BaseActivity activity) {
        RequestParams params = Util_args.getMyRequestParams(URL_newDevicePush);
        // The app version name is sent as the User-Agent header; bindTokenPush does not set this
        // header.
        params.addHeader("User-Agent", Util_app.getVersionName(MyApplication.mInstance));
        params.addBodyParameter("type", "3");
        // The token is read at call time, so whatever XGPushConfig holds at that moment is what
        // gets registered.
        params.addBodyParameter("token", XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext()));
        x.http().post(params, new MyRequestCallBack<String>(false, activity) {
            @Override
            public void onSuccess(String result) {
                Util_sp.putBoolean("SP_newDevicePush", true);
            }
        });
    }

    public static void bindTokenPush(BaseActivity activity) {
        RequestParams params = Util_args.getMyRequestParams(URL_bindTokenPush);
        params.addBodyParameter("type", "3");
        params.addBodyParameter("token", XGPushConfig.getToken(MyApplication.mInstance.getApplicationContext()));
        x.http().post(params, new MyRequestCallBack<String>(false, activity) {
            @Override
            public void onSuccess(String result) {
                // A successful bind also resets the static LoginFragment.isCasualLook to false
                // before it stores SP_bindDevicePush.
                LoginFragment.isCasualLook = false;
                Util_sp.putBoolean("SP_bindDevicePush", true);
            }
        });
    }

}
