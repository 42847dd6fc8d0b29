// Stand-in for okhttputils' GetBuilder: params go into the query string, encoded as android.net.Uri does.
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request request(Request.Builder b) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("unexpected url: " + url);
        HttpUrl.Builder u = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            // Encoded as android.net.Uri.Builder.appendQueryParameter does: all but unreserved characters.
            if (e.getKey() != null) u.addEncodedQueryParameter(Uri.encode(e.getKey()), Uri.encode(e.getValue()));
        return b.url(u.build()).get().build();
    }
}
