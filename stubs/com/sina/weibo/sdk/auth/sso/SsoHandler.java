// Plain stand-in for the Weibo SDK 3.x sign-in: there is no Weibo client or server, so every sign-in ends as cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Calls listener.onCancel() at once. */
    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }
}
