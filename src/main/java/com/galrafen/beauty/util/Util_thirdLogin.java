/*
 * Starts a WeChat or Weibo login and routes the outcome to an AuthCallback. For WeChat it sends an
 * auth request through the WeChat API and registers the callback with WXEntryActivity, which calls
 * it when the response arrives. For Weibo a stored non-empty token succeeds at once; otherwise a
 * listener is registered with WBShareActivity and that activity is started to run the
 * authorization.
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

public class Util_thirdLogin {

    public static void wxLogin(Context con,AuthCallback authCallback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The request state carries the app's package name.
        req.state = con.getPackageName();
        IWXAPI wxapi = Util_third.createWXApi(con);
        // Without WeChat the api is null: the login fails at once.
        if (wxapi == null) {
            if (authCallback != null) {
                authCallback.onFailed(-1, "");
            }
            return;
        }
        wxapi.sendReq(req);

        // WXEntryActivity calls each queued auth callback once, when a SendAuth response arrives,
        // and then clears its list.
        WXEntryActivity.addAuthCallback(authCallback);

    }
    public static void weiboLogin(final Context context,final AuthCallback authCallback) {
        Oauth2AccessToken accessToken =  AccessTokenKeeper.readAccessToken(context);
        // A saved token with a non-empty value skips the authorization screen entirely, and the
        // callback runs synchronously.
        if((accessToken !=null) && (!TextUtils.isEmpty(accessToken.getToken()))) {

            if (authCallback != null) {
               authCallback.onSuccess(accessToken.getToken(), accessToken.getToken());
            }

        }else {
            WBShareActivity.addWeiboAuthListener(new DefaultWeiboAuthListener(context) {

                @Override
                public void onComplete(Bundle arg0) {
                    super.onComplete(arg0);
                    // On completion the token is read back from AccessTokenKeeper after
                    // super.onComplete runs, not taken from the bundle.
                    Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(context);
                    if (authCallback != null) {
                        authCallback.onSuccess(oauth2AccessToken.getToken(), oauth2AccessToken.getToken());
                    }
                }

                @Override
                public void onWeiboException(WeiboException arg0) {
                    super.onWeiboException(arg0);
                    if (authCallback != null) {
                        // Weibo errors reach the caller as code -1 with the exception message.
                        authCallback.onFailed(-1,arg0.getMessage());
                    }
                }


            });

            Intent auth = new Intent(context, WBShareActivity.class);
            // The launch carries the ssoAuth extra set to true.
            auth.putExtra("ssoAuth", true);
            context.startActivity(auth);
        }



    }
}
