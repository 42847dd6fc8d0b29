// Stand-in for xUtils3 RequestParams: url, query/body parameters, files and headers of one request.
package org.xutils.http;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class RequestParams {
    private final String uri;
    final List<KeyValue> queryParams = new ArrayList<KeyValue>();
    final List<KeyValue> bodyParams = new ArrayList<KeyValue>();
    final List<KeyValue> headers = new ArrayList<KeyValue>();
    final Map<String, String> fileTypes = new HashMap<String, String>();
    boolean multipart;
    /** Set by x.http() when the request is sent. */
    HttpMethod method;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        if (name != null) queryParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, String value) {
        if (name != null) bodyParams.add(new KeyValue(name, value));
    }

    /** Adds a file part; the request is then sent as multipart/form-data. */
    public void addBodyParameter(String name, File value, String contentType) {
        if (name == null) return;
        bodyParams.add(new KeyValue(name, value));
        if (contentType != null) fileTypes.put(name, contentType);
    }

    public void addHeader(String name, String value) {
        if (name != null) headers.add(new KeyValue(name, value));
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /** The query parameters; once sent as GET, the body parameters too (they travel in the query). */
    public List<KeyValue> getQueryStringParams() {
        List<KeyValue> list = new ArrayList<KeyValue>(queryParams);
        if (method == HttpMethod.GET) list.addAll(bodyParams);
        return list;
    }

    /** The TLS socket factory for https requests. */
    public SSLSocketFactory getSslSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /** True when the body must be multipart: asked for, or a file is among the body parameters. */
    boolean isMultipart() {
        if (multipart) return true;
        for (KeyValue kv : bodyParams) if (kv.value instanceof File) return true;
        return false;
    }

    /** url-encodes the parameters with string values as k1=v1&k2=v2; null values are left out. */
    static String encode(List<KeyValue> list) {
        StringBuilder sb = new StringBuilder();
        try {
            for (KeyValue kv : list) {
                if (kv.value == null || kv.value instanceof File) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(kv.key, "UTF-8")).append('=').append(URLEncoder.encode(kv.getValueStr(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The url the request goes to: the uri plus the query string (GET also carries the body parameters). */
    String buildUrl() {
        String q = encode(getQueryStringParams());
        if (q.length() == 0) return uri;
        return uri + (uri.indexOf('?') >= 0 ? (uri.endsWith("?") || uri.endsWith("&") ? "" : "&") : "?") + q;
    }

    @Override
    public String toString() {
        String url = buildUrl();
        String body = method == HttpMethod.GET ? "" : encode(bodyParams);
        return body.length() == 0 ? url : url + "<" + body + ">";
    }
}
