package com.obdero.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded shapes and pressed-state selectors built in code, and tinting. A pressed colour made
 * from one colour keeps its RGB at half opacity (alpha 0x80). Sizes are in pixels.
 */
public class Util_drawableSelector {

    private static int pressedColor(int color) {
        return (color & 0x00ffffff) | 0x80000000;
    }

    /**
     * A solid rectangle with corner radius radius and intrinsic width width.
     */
    public static GradientDrawable getCornerRecDrawable(int solidColor, int radius, int width) {
        GradientDrawable d = Util_drawable.getCornerDrawable(solidColor, 0, 0, radius);
        d.setSize(width, -1);
        return d;
    }

    /**
     * A rounded rectangle with a stroke, sized and bounded to width x height, so it also works
     * in an ImageSpan or as a divider.
     */
    public static GradientDrawable getCornerRecDrawable(int solidColor, int strokeWidth, String strokeColor, int radius,
                                                        int width, int height) {
        GradientDrawable d = Util_drawable.getCornerDrawable(solidColor, strokeWidth, Color.parseColor(strokeColor), radius);
        d.setSize(width, height);
        d.setBounds(0, 0, width, height);
        return d;
    }

    /**
     * A left-to-right gradient through colors with corner radius corner and intrinsic height
     * height.
     */
    public static GradientDrawable getCornerGradientDrawable(int[] colors, int corner, int height) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        d.setCornerRadius(corner);
        d.setSize(-1, height);
        return d;
    }

    public static StateListDrawable getPressedSelector(Drawable normal, Drawable pressed) {
        return Util_drawable.getPressedSelector(normal, pressed);
    }

    public static StateListDrawable getPressedSelector(Drawable normal, Drawable pressed, Drawable disabled) {
        return Util_drawable.getPressedSelector(normal, pressed, disabled);
    }

    /**
     * A rounded button of colour color with a stroke, height pixels high; pressed at half
     * opacity.
     */
    public static StateListDrawable getPressedSelector(String color, int radius, int height, int strokeWidth, String strokeColor) {
        int c = Color.parseColor(color), stroke = Color.parseColor(strokeColor);
        return Util_drawable.getPressedSelector(sized(c, strokeWidth, stroke, radius, -1, height),
                sized(pressedColor(c), strokeWidth, stroke, radius, -1, height));
    }

    /**
     * A rounded rectangle of normalColor, pressedColor while pressed, with a stroke and an
     * intrinsic size of width x height.
     */
    public static StateListDrawable getPressedSelector(int normalColor, int pressedColor, int strokeWidth, String strokeColor,
                                                       int radius, int width, int height) {
        int stroke = Color.parseColor(strokeColor);
        return Util_drawable.getPressedSelector(sized(normalColor, strokeWidth, stroke, radius, width, height),
                sized(pressedColor, strokeWidth, stroke, radius, width, height));
    }

    /**
     * A solid rounded rectangle of color; pressed at half opacity.
     */
    public static StateListDrawable getCornerSolidSelector(String color, int corner) {
        int c = Color.parseColor(color);
        return Util_drawable.getPressedSelector(Util_drawable.getCornerDrawable(c, 0, 0, corner),
                Util_drawable.getCornerDrawable(pressedColor(c), 0, 0, corner));
    }

    /**
     * A plain rectangle of color, height pixels high; pressed at half opacity.
     */
    public static StateListDrawable getRectangleSelector(String color, int height) {
        int c = Color.parseColor(color);
        return Util_drawable.getPressedSelector(sized(c, 0, 0, 0, -1, height), sized(pressedColor(c), 0, 0, 0, -1, height));
    }

    private static GradientDrawable sized(int color, int strokeWidth, int strokeColor, int radius, int width, int height) {
        GradientDrawable d = Util_drawable.getCornerDrawable(color, strokeWidth, strokeColor, radius);
        d.setSize(width, height);
        return d;
    }

    /**
     * Tints the drawable (changing it in place) and returns it; null stays null.
     */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable != null) drawable.mutate().setTint(color);
        return drawable;
    }

    public static Drawable tint(Drawable drawable, ColorStateList colors) {
        if (drawable != null) drawable.mutate().setTintList(colors);
        return drawable;
    }

    /**
     * A colourful image cannot be tinted to show a press, so a copy of it is shown at half
     * opacity while pressed instead, when the drawable can be copied.
     */
    public static StateListDrawable tintColorfulImg(Context context, Drawable drawable) {
        Drawable pressed = drawable.getConstantState() == null ? drawable
                : drawable.getConstantState().newDrawable(context.getResources()).mutate();
        if (pressed != drawable) pressed.setAlpha(0x80);
        return Util_drawable.getPressedSelector(drawable, pressed);
    }
}
