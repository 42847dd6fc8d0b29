// Stand-in for blur-behind's BlurBehind: blurs a screenshot of one activity and sets it, tinted, as the window background of the next.
package com.faradaj.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BlurBehind {
    private static final int SCALE = 8;
    private static final BlurBehind INSTANCE = new BlurBehind();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Bitmap blurred;
    private int alpha = 100;
    private int filterColor = Color.TRANSPARENT;

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a screenshot of the activity's window (on the calling, main thread), blurs it on a worker
     * thread and calls listener.onBlurComplete() on the main thread.
     */
    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        final Bitmap shot;
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
        } else {
            shot = null;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    blurred = shot == null ? null : blur(shot);
                } catch (RuntimeException e) {
                    blurred = null;
                }
                main.post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onBlurComplete();
                    }
                });
            }
        }, "BlurBehind").start();
    }

    /** Alpha (0-255, larger values are clamped) of the filter colour laid over the blurred image. */
    public BlurBehind withAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public BlurBehind withFilterColor(int color) {
        this.filterColor = color;
        return this;
    }

    /** Sets the blurred screenshot (if any) under the tinted filter colour as the activity's window background. */
    public void setBackground(Activity activity) {
        Drawable tint = new ColorDrawable(Color.argb(alpha, Color.red(filterColor), Color.green(filterColor), Color.blue(filterColor)));
        Bitmap b = blurred;
        Drawable bg = b == null ? tint : new LayerDrawable(new Drawable[]{new BitmapDrawable(activity.getResources(), b), tint});
        activity.getWindow().setBackgroundDrawable(bg);
    }

    /** Shrinks the image and runs a box blur over it; stretched back to full size it looks blurred. */
    private static Bitmap blur(Bitmap src) {
        int w = Math.max(1, src.getWidth() / SCALE), h = Math.max(1, src.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] px = new int[w * h], out = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int r = 2;
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int a = 0, rr = 0, g = 0, bb = 0, n = 0;
                    for (int d = -r; d <= r; d++) {
                        int xx = pass == 0 ? x + d : x, yy = pass == 0 ? y : y + d;
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                        int c = px[yy * w + xx];
                        a += c >>> 24;
                        rr += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        bb += c & 0xFF;
                        n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | bb / n;
                }
            int[] t = px;
            px = out;
            out = t;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }
}
