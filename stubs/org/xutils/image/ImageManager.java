// Stand-in for xUtils3's image manager: downloads to a disk cache, decodes with BitmapFactory and delivers on the main thread.
package org.xutils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpManager;
import org.xutils.x;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageManager {
    private static final int MAX_SIDE = 1280;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> bound = new WeakHashMap<ImageView, String>();
    private final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xImage");
            t.setDaemon(true);
            return t;
        }
    });

    public void bind(ImageView view, String url) {
        bind(view, url, null);
    }

    /** Loads the image of url (http(s), file:// or a local path) into view; a later bind of the same view wins. */
    public void bind(ImageView view, String url, Callback.CommonCallback<Drawable> callback) {
        bound.put(view, url);
        load(url, view, view.getResources(), callback, false);
    }

    /**
     * options is ignored, so every image loads the same way; xUtils3 applies ImageOptions settings
     * such as size, crop and placeholder images.
     */
    public void loadDrawable(String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
        load(url, null, x.app() != null ? x.app().getResources() : null, callback, false);
    }

    /** Delivers the cached file of the image (downloaded first if needed). */
    public void loadFile(String url, ImageOptions options, Callback.CommonCallback<File> callback) {
        load(url, null, null, callback, true);
    }

    private <T> void load(final String url, final ImageView view, final Resources res, final Callback.CommonCallback<T> cb, final boolean asFile) {
        // onStarted runs at once on the calling thread, and onWaiting and onLoading are never
        // called; xUtils3 also reports download progress to a ProgressCallback.
        if (cb instanceof Callback.ProgressCallback) ((Callback.ProgressCallback<T>) cb).onStarted();
        pool.execute(new Runnable() {
            public void run() {
                Object value = null;
                Throwable error = null;
                try {
                    File f = fetch(url);
                    value = asFile ? f : decode(f, res);
                } catch (Throwable e) {
                    error = e;
                }
                final Object result = value;
                final Throwable ex = error;
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (view != null) {
                            if (!url.equals(bound.get(view))) return;
                            if (result != null) view.setImageDrawable((Drawable) result);
                        }
                        if (cb == null) return;
                        try {
                            if (ex != null) cb.onError(ex, false);
                            else cb.onSuccess((T) result);
                        } finally {
                            cb.onFinished();
                        }
                    }
                });
            }
        });
    }

    private static Drawable decode(File f, Resources res) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        // Each load decodes the file again; xUtils3 also keeps decoded images in a memory cache.
        Bitmap bmp = BitmapFactory.decodeFile(f.getPath(), o);
        if (bmp == null) throw new IOException("cannot decode image " + f);
        return new BitmapDrawable(res, bmp);
    }

    /** The local file of the image: a local path as is, a remote one downloaded into the cache. */
    private static File fetch(String url) throws Exception {
        if (url == null || url.length() == 0) throw new IllegalArgumentException("empty image url");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File local = new File(url.startsWith("file://") ? url.substring(7) : url);
            if (!local.isFile()) throw new FileNotFoundException(local.getPath());
            return local;
        }
        File dir = new File(x.app() != null ? x.app().getCacheDir() : new File(System.getProperty("java.io.tmpdir")), "xUtils_img");
        File f = new File(dir, new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
        if (f.length() > 0) return f;
        dir.mkdirs();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            int code = c.getResponseCode();
            if (code >= 300) throw new HttpException(code, c.getResponseMessage(), null);
            File tmp = new File(dir, f.getName() + ".tmp");
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                HttpManager.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            if (!tmp.renameTo(f)) throw new IOException("cannot write " + f);
        } finally {
            c.disconnect();
        }
        return f;
    }
}
