/*
 * Builds a GET request for the Weibo shorten endpoint from the app key, token and long URLs, and
 * sends it asynchronously on a client shared by all instances. OkHttp runs the callback on a
 * worker thread, and the result is handed to the main looper before the listener sees it.
 */
package com.galrafen.beauty.component.share.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Weibo's short-URL open API. The reply ({"urls":[{"url_short":..., "url_long":...}]}) or the
 * error reaches the listener on the main thread.
 */
public class ShortUrlAPI {
    private static final String URL_SHORTEN = "https://api.weibo.com/2/short_url/shorten.json";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public ShortUrlAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * Asks for short forms of the long URLs.
     */
    public void shorten(String[] longUrls, final RequestListener listener) {
        // Each long URL becomes its own url_long parameter, so two URLs give
        // url_long=a&url_long=b; a null token sends an empty access_token.
        HttpUrl.Builder url = HttpUrl.parse(URL_SHORTEN).newBuilder()
                .addQueryParameter("source", appKey)
                .addQueryParameter("access_token", accessToken == null ? "" : accessToken.getToken());
        for (String longUrl : longUrls) {
            url.addQueryParameter("url_long", longUrl);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWeiboException(new WeiboException(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read on the worker thread before posting, which keeps network reads
                // off the main thread; string() also closes the response.
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 200 counts as success; any other status, for example 400,
                        // passes the raw body as the exception message.
                        if (code == HttpURLConnection.HTTP_OK) {
                            listener.onComplete(body);
                        } else {
                            listener.onWeiboException(new WeiboException(body));
                        }
                    }
                });
            }
        });
    }
}
