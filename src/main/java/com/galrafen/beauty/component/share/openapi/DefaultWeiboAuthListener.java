/*
 * Handles the three outcomes of a Weibo authorization request. A failure shows a short toast with
 * the exception message, or an empty string when the message is null. Completion parses the
 * returned Bundle into an access token and stores it through AccessTokenKeeper. Cancellation only
 * writes a debug log.
 */
package com.galrafen.beauty.component.share.openapi;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.obdero.util.Util_str;
import com.galrafen.beauty.component.share.AccessTokenKeeper;
import com.galrafen.beauty.util.Util_log;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class DefaultWeiboAuthListener implements WeiboAuthListener {
    public static final String TAG = "SeeShare";
    /**
     * Supplied at construction and used both to show the failure toast and to store the token, so
     * it must stay valid until a callback arrives.
     */
    private Context context;

    public DefaultWeiboAuthListener(Context context) {
        this.context = context;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(context, String.format("授权失败:%s", Util_str.optString(e.getMessage(),"")),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // 保存 Token 到 SharedPreferences
        AccessTokenKeeper.writeAccessToken( context, mAccessToken);
    }

    @Override
    public void onCancel() {
        Util_log.d("onCancel: weibo auth cancel");
    }
}
