package com.obdero.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: two rounds of a box blur across and down, close to a Gaussian
 * blur.
 */
public class Blur {

    private static final int DEFAULT_RADIUS = 10;

    public static Bitmap apply(Context context, Bitmap bitmap) {
        return apply(context, bitmap, DEFAULT_RADIUS);
    }

    /**
     * Blurs a mutable bitmap in place and returns it; an immutable one is copied first and the
     * blurred copy returned. radius is in pixels; null or a radius below 1 returns the bitmap
     * untouched. The context is not needed by this plain-Java blur.
     */
    public static Bitmap apply(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || bitmap.isRecycled() || radius < 1) return bitmap;
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int round = 0; round < 2; round++) {
            pass(pixels, tmp, w, h, radius);
            pass(tmp, pixels, h, w, radius);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel of a row with radius neighbours on each side (edges repeat) and writes
     * the result transposed, so a second call with width and height swapped blurs the columns.
     */
    private static void pass(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
                int pIn = in[row + Math.min(x + r + 1, w - 1)];
                int pOut = in[row + Math.max(x - r, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
