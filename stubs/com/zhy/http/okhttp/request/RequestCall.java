// Stand-in for okhttputils' RequestCall: runs one built request, synchronously or with a Callback.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final Request request;
    private long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Connect timeout in ms for this call only. */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    private Call call(Request r) {
        OkHttpClient c = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0) c = c.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        return c.newCall(r);
    }

    /** Wraps the body so that the callback's inProgress sees the upload on the main thread. */
    private static Request withProgress(final Request r, final Callback<?> cb, final int id) {
        final RequestBody body = r.body();
        if (body == null) return r;
        return r.newBuilder().method(r.method(), new RequestBody() {
            public MediaType contentType() {
                return body.contentType();
            }

            public long contentLength() throws IOException {
                return body.contentLength();
            }

            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    public void write(Buffer source, long n) throws IOException {
                        super.write(source, n);
                        done += n;
                        final float progress = total > 0 ? done * 1f / total : 0;
                        runOnMain(new Runnable() {
                            public void run() {
                                cb.inProgress(progress, total, id);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        }).build();
    }

    /** Runs r on the main thread: at once when already there, otherwise posted. */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs the request on the calling thread; the caller closes the response. */
    public Response execute() throws IOException {
        return call(request).execute();
    }

    /**
     * Runs the request on okhttp's threads: onBefore now, parseNetworkResponse on the worker thread,
     * then onResponse or onError and finally onAfter on the main thread.
     */
    public <T> void execute(final Callback<T> callback) {
        final int id = 0;
        runOnMain(new Runnable() {
            public void run() {
                callback.onBefore(request, id);
            }
        });
        call(withProgress(request, callback, id)).enqueue(new okhttp3.Callback() {
            public void onFailure(final Call call, final IOException e) {
                fail(call, e);
            }

            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) throw new IOException("Canceled!");
                    final T result = callback.parseNetworkResponse(response, id);
                    runOnMain(new Runnable() {
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call call, final Exception e) {
                runOnMain(new Runnable() {
                    public void run() {
                        callback.onError(call, e, id);
                        callback.onAfter(id);
                    }
                });
            }
        });
    }
}
