package com.obdero.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Older entry point of {@link Util_drawableSelector} that takes colours as "#rrggbb" text.
 */
public class Util_drawable1 {

    public static Drawable getCornerRecDrawable(String solidColor, int strokeWidth, String strokeColor, int radius,
                                                int width, int height) {
        return Util_drawableSelector.getCornerRecDrawable(Color.parseColor(solidColor), strokeWidth, strokeColor, radius, width, height);
    }
}
