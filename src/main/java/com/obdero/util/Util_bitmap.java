package com.obdero.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers: blurring, drawing views and drawables into bitmaps, saving, sampling, and the
 * server-side image sizes asked for by URL.
 */
public class Util_bitmap {

    /**
     * A blurred copy of src (src itself is left as it is). view is the view the result is made
     * for; it may be null. radius is in pixels.
     */
    public static Bitmap fastblur(View view, Bitmap src, int radius) {
        if (src == null) return null;
        return Blur.apply(view == null ? null : view.getContext(), src.copy(Bitmap.Config.ARGB_8888, true), radius);
    }

    /**
     * Lays the view out at width x height pixels and draws it into a new bitmap; a null view
     * gives a transparent bitmap of that size.
     */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * What the activity's window shows now.
     */
    public static Bitmap getScreenShot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /**
     * Saves as PNG; see {@link #saveBitmap(Bitmap, String, Bitmap.CompressFormat)}.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    /**
     * Writes the bitmap to path (making missing folders) at quality 90; false when it fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Decode options that sample the image file down by powers of two until its longer side is
     * at most maxSize pixels.
     */
    public static BitmapFactory.Options getFitOptions(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (maxSize > 0 && longer / sample > maxSize) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return options;
    }

    /**
     * The format to ask the image server for: "webp" (smaller) except for GIF, which keeps its
     * own format ("").
     */
    public static String getRecommendFormat(String url) {
        return url != null && url.toLowerCase().contains(".gif") ? "" : "webp";
    }

    public static String getCompressUrl(String url, int width, int height) {
        return getCompressUrl(url, width, height, 0, getRecommendFormat(url));
    }

    /**
     * Asks the image server for a resized copy by adding w, h, q (quality 1-100) and format query
     * parameters to an http(s) image URL; values of 0 or "" are left out. Other URLs (local
     * files, resources) and URLs that already carry w or h come back unchanged.
     */
    public static String getCompressUrl(String url, int width, int height, int quality, String format) {
        if (url == null || !url.matches("(?i)https?://.+")) return url;
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("w") != null || uri.getQueryParameter("h") != null) return url;
        Uri.Builder builder = uri.buildUpon();
        if (width > 0) builder.appendQueryParameter("w", String.valueOf(width));
        if (height > 0) builder.appendQueryParameter("h", String.valueOf(height));
        if (quality > 0) builder.appendQueryParameter("q", String.valueOf(quality));
        if (!TextUtils.isEmpty(format)) builder.appendQueryParameter("format", format);
        return builder.build().toString();
    }
}
