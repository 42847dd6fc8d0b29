/*
 * Starts a login through WeChat or Weibo and reports the outcome to an AuthCallback. WeChat login
 * registers the callback with WXEntryActivity and sends a SendAuth request whose result comes back
 * through that activity. Weibo login reuses a stored access token when present; otherwise it
 * registers a listener with WBShareActivity, opens it with ssoAuth set, and maps completion,
 * cancel and error to the callback.
 */
package com.galrafen.beauty.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.WBShareActivity;
import com.galrafen.beauty.callback.AuthCallback;
import com.galrafen.beauty.component.share.AccessTokenKeeper;
import com.galrafen.beauty.component.share.openapi.DefaultWeiboAuthListener;
import com.galrafen.beauty.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class Util_thirdAuth {
    public static void wxAuth(Context context, AuthCallback authCallback){
        // Registered before the API check, so the callback stays registered even when WeChat is
        // missing and onFailed is called.
        WXEntryActivity.addAuthCallback(authCallback);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The package name is sent as state and comes back with the response.
        req.state = context.getPackageName();
        IWXAPI wxapi = Util_third.createWXApi(context);
        if(wxapi != null){
            wxapi.sendReq(req);
        }else{
            if(authCallback != null){
                // A missing WeChat client is reported as code -1 with an empty message.
                authCallback.onFailed(-1, "");
            }
        }
    }

    public static void weiboAuth(final Context context, final AuthCallback authCallback){
        if(!Util_third.isWeiBoAppInstalled(context)){
            // No callback method is called on this path.
            Util_toast.toastCommon("\u8bf7\u5b89\u88c5\u65b0\u6d6a\u5fae\u535a\u5ba2\u6237\u7aef");
            return;
        }
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
        if(accessToken == null || TextUtils.isEmpty(accessToken.getToken())) {
            WBShareActivity.addWeiboAuthListener(new DefaultWeiboAuthListener(context) {
                @Override
                public void onComplete(Bundle bundle) {
                    super.onComplete(bundle);
                    // The token is read back from AccessTokenKeeper after super.onComplete rather
                    // than parsed from the bundle; a null result is reported as onFailed with -1.
                    Oauth2AccessToken newAccessToken = AccessTokenKeeper.readAccessToken(context);
                    if (authCallback != null) {
                        if (newAccessToken != null) {
                            // Both arguments of onSuccess receive the same token string.
                            authCallback.onSuccess(newAccessToken.getToken(), newAccessToken.getToken());
                        } else {
                            authCallback.onFailed(-1, "token获取失败");
                        }
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if (authCallback != null) {
                        authCallback.onCancel();
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    super.onWeiboException(e);
                    if (authCallback != null) {
                        authCallback.onFailed(-1, e.getMessage());
                    }
                }
            });
            Intent intent = new Intent(context, WBShareActivity.class);
            // CLEAR_TOP brings an existing WBShareActivity forward and closes any activities above
            // it instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ssoAuth", true);
            context.startActivity(intent);
        }else{
            if(authCallback != null){
                // A stored token is reported at once without starting any login.
                authCallback.onSuccess(accessToken.getToken(), accessToken.getToken());
            }
        }
    }
}
