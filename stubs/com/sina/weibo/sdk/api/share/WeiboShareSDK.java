// Plain stand-in for the Weibo SDK 3.x: nothing reaches Weibo; a share request is only recorded in lastRequest.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    /** The last request given to sendRequest, for tests to read. */
    public static volatile BaseRequest lastRequest;
    private static volatile boolean appInstalled = true;

    /** Test hook: whether the Weibo client counts as installed (default true: the stand-in plays the client). */
    public static void setWeiboAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                lastRequest = request;
                return true;
            }
        };
    }
}
