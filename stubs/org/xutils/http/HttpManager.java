// Stand-in for xUtils3's http manager: runs requests with HttpURLConnection (so java.net.CookieHandler applies) off the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.HttpException;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpManager {
    private static final int TIMEOUT_MS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xHttp");
            t.setDaemon(true);
            return t;
        }
    });

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.GET, params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.POST, params, callback);
    }

    /**
     * Sends the request on a worker thread. On the main thread the callback then gets onStarted
     * (ProgressCallback only), onSuccess(body) or onError(ex, false) (onCancelled if cancelled), and onFinished.
     */
    private <T> Callback.Cancelable request(final HttpMethod method, final RequestParams params, final Callback.CommonCallback<T> cb) {
        params.method = method;
        final boolean[] cancelled = {false};
        final Callback.Cancelable cancelable = new Callback.Cancelable() {
            // Cancelling only sets this flag: the request still runs to its end, and the callback
            // then gets onCancelled instead of the result, whereas xUtils3 aborts the running
            // request.
            public void cancel() {
                cancelled[0] = true;
            }

            public boolean isCancelled() {
                return cancelled[0];
            }
        };
        // onWaiting and onLoading are never called here, while xUtils3 also reports waiting and
        // transfer progress to a ProgressCallback.
        if (cb instanceof Callback.ProgressCallback) main.post(new Runnable() {
            public void run() {
                ((Callback.ProgressCallback<T>) cb).onStarted();
            }
        });
        pool.execute(new Runnable() {
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    body = perform(method, params);
                } catch (Throwable e) {
                    error = e;
                }
                final String result = body;
                final Throwable ex = error;
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (cb == null) return;
                        try {
                            if (cancelable.isCancelled()) {
                                cb.onCancelled(new Callback.CancelledException("cancelled by user"));
                            } else if (ex != null) {
                                cb.onError(ex, false);
                            } else {
                                try {
                                    // The body String is passed as is, whatever T is, while
                                    // xUtils3 converts the reply to the callback's result type; a
                                    // callback typed otherwise fails its cast inside onSuccess,
                                    // which lands in onError(e, true).
                                    cb.onSuccess((T) result);
                                } catch (Throwable e) {
                                    cb.onError(e, true);
                                }
                            }
                        } finally {
                            cb.onFinished();
                        }
                    }
                });
            }
        });
        return cancelable;
    }

    private static String perform(HttpMethod method, RequestParams params) throws IOException {
        String url = params.buildUrl();
        if (x.isDebug()) Log.d("xHttp", method + " " + params);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c instanceof HttpsURLConnection) {
                SSLSocketFactory f = params.getSslSocketFactory();
                if (f != null) ((HttpsURLConnection) c).setSSLSocketFactory(f);
            }
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod(method.name());
            for (KeyValue h : params.headers) if (h.value != null) c.addRequestProperty(h.key, h.getValueStr());
            if (method == HttpMethod.POST) {
                byte[] data;
                if (params.isMultipart()) {
                    String boundary = "----xUtilsBoundary" + System.nanoTime();
                    data = multipart(params, boundary);
                    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                } else {
                    data = RequestParams.encode(params.bodyParams).getBytes("UTF-8");
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                }
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(data.length);
                OutputStream out = c.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = in == null ? "" : read(in, charset(c.getContentType()));
            if (code >= 300) throw new HttpException(code, c.getResponseMessage(), text);
            return text;
        } finally {
            c.disconnect();
        }
    }

    private static byte[] multipart(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (KeyValue kv : params.bodyParams) {
            if (kv.value == null) continue;
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(kv.key).append('"');
            if (kv.value instanceof File) {
                File f = (File) kv.value;
                String type = params.fileTypes.get(kv.key);
                if (type == null) type = URLConnection.guessContentTypeFromName(f.getName());
                head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
                        .append(type != null ? type : "application/octet-stream");
                out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(f);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            } else {
                out.write(head.append("\r\n\r\n").append(kv.getValueStr()).toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static String charset(String contentType) {
        if (contentType != null) for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("charset=")) return part.substring(8).replace("\"", "");
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toString(charset);
    }

    /** Copies the stream to out, leaving both open. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
