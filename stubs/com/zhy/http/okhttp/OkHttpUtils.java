// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp): only what the app calls, built on okhttp3; callbacks run on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
    }

    /** Installs the client every request goes through (e.g. one with a cookie jar); call it once, before the first request. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            if (instance == null || client != null) instance = new OkHttpUtils(client);
        }
        return instance;
    }

    /** The shared instance; a plain OkHttpClient unless initClient installed another. */
    public static OkHttpUtils getInstance() {
        OkHttpUtils u = instance;
        return u != null ? u : initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
