package com.galrafen.beauty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrafen.beauty.callback.ShareCallback;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;
import java.util.List;

/**
 * Weibo's way back into the app. Started with the extra "ssoAuth" it runs the Weibo sign-in and
 * hands the result to the auth listeners; opened by Weibo after a share it hands the share result
 * (the response's "_weibo_resp_errcode": 0 done, 1 cancelled, else failed) to the share callbacks.
 * Each list is cleared after one result, and the activity then finishes.
 */
public class WBShareActivity extends Activity {

    private static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";

    /**
     * Static so listeners registered before the round trip are here when the result comes.
     */
    private static final List<WeiboAuthListener> authListeners = new ArrayList<>();
    private static final List<ShareCallback> shareCallbacks = new ArrayList<>();

    public static void addWeiboAuthListener(WeiboAuthListener listener) {
        authListeners.add(listener);
    }

    public static void addCallback(ShareCallback callback) {
        if (callback != null) {
            shareCallbacks.add(callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (intent.getBooleanExtra("ssoAuth", false)) {
            AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://share-app.example/weibo.php", "all");
            new SsoHandler(this, authInfo).authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    for (WeiboAuthListener l : takeAuthListeners()) {
                        l.onComplete(values);
                    }
                    finish();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    for (WeiboAuthListener l : takeAuthListeners()) {
                        l.onWeiboException(e);
                    }
                    finish();
                }

                @Override
                public void onCancel() {
                    for (WeiboAuthListener l : takeAuthListeners()) {
                        l.onCancel();
                    }
                    finish();
                }
            });
        } else {
            if (intent.hasExtra(EXTRA_RESP_ERRCODE)) {
                int errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, -1);
                // Share results go on as 1 for done, 0 for cancelled and -1 for failed.
                int code = errCode == 0 ? 1 : errCode == 1 ? 0 : -1;
                List<ShareCallback> callbacks = new ArrayList<>(shareCallbacks);
                shareCallbacks.clear();
                for (ShareCallback callback : callbacks) {
                    callback.onComplete(code);
                }
            }
            finish();
        }
    }

    private static List<WeiboAuthListener> takeAuthListeners() {
        List<WeiboAuthListener> listeners = new ArrayList<>(authListeners);
        authListeners.clear();
        return listeners;
    }
}
