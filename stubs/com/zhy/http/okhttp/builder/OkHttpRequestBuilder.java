// Stand-in for okhttputils' request builder base: url, headers and params of one request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    /** Replaces the params with a copy of the map; null clears them. */
    public T params(Map<String, String> params) {
        this.params.clear();
        if (params != null) this.params.putAll(params);
        return self();
    }

    public T addParams(String key, String val) {
        params.put(key, val);
        return self();
    }

    /** Replaces the headers with a copy of the map; null clears them. */
    public T headers(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) this.headers.putAll(headers);
        return self();
    }

    public RequestCall build() {
        Request.Builder b = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet())
            if (e.getKey() != null && e.getValue() != null) b.addHeader(e.getKey(), e.getValue());
        return new RequestCall(request(b));
    }

    /** Completes the request: url, method and body. */
    protected abstract Request request(Request.Builder b);
}
