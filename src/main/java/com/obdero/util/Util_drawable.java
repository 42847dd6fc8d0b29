/*
 * Static helpers that build Android drawables. The getCornerDrawable overloads and the
 * single-radius getGradientDrawable all end in the float-array getGradientDrawable, which fills in
 * a given or new GradientDrawable. The selector builders assemble StateListDrawables through
 * addDrawableState, which drops any null piece. getDrawable loads a resource drawable with fixed
 * bounds.
 */
package com.obdero.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class Util_drawable {
    public static GradientDrawable getCornerDrawable(//
                                                     int solidColor, int storeWidth, int storeColor, //
                                                     float radius) {
        // Passes no drawable to reuse and no bounds, so a fresh, unbounded rectangle is returned.
        return getCornerDrawable(null, solidColor, storeWidth, storeColor, radius, null);
    }

    public static GradientDrawable getCornerDrawable(
            GradientDrawable d, //
            int solidColor, int storeWidth, int storeColor, //
            float radius, Rect r) {
        return getGradientDrawable(d, GradientDrawable.RECTANGLE, solidColor, storeWidth, storeColor, radius, r);
    }

    public static GradientDrawable getCornerDrawable(
            GradientDrawable d, //
            int solidColor, int storeWidth, int storeColor, //
            float[] radius, Rect r) {
        return getGradientDrawable(d, android.graphics.drawable.GradientDrawable.RECTANGLE, solidColor, storeWidth,
                storeColor, radius, r);
    }

    public static GradientDrawable getGradientDrawable(
            GradientDrawable d, int shape, //
            int solidColor, int storeWidth, int storeColor, //
            float radius, Rect r) {
        // Expands one radius into the eight x and y values that setCornerRadii takes, two for each
        // corner.
        return getGradientDrawable(d, shape, solidColor, storeWidth, storeColor, //
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, r);
    }

    /**
     * shape is the GradientDrawable shape constant. storeWidth is the stroke width in
     * pixels.
     */
    public static GradientDrawable getGradientDrawable(//
                                                       GradientDrawable d, int shape, //
                                                       int solidColor, int storeWidth, int storeColor, //
                                                       float[] radius, Rect r) {
        // A passed-in drawable is changed in place and returned, so no new object is made.
        if (d == null) d = new GradientDrawable();
        d.setShape(shape);
        d.setColor(solidColor);
        d.setStroke(storeWidth, storeColor);
        d.setCornerRadii(radius);
        // Bounds are left untouched when no rect is given.
        if (r != null) d.setBounds(r);
        return d;
    }

    /**
     * @return 选择器drawable
     */
    public static StateListDrawable getPressedSelector(Drawable normal, Drawable pressed) {
        return getPressedSelector(normal, pressed, null);
    }

    /**
     * @return 选择器drawable
     */
    public static StateListDrawable getPressedSelector(//
                                                       Drawable normalDrawable, //
                                                       Drawable pressedDrawable, Drawable disableDrawable) {
        StateListDrawable stateListDrawable = null;
        // Returns null unless both the normal and pressed drawables exist; the disabled one is
        // optional.
        if (normalDrawable != null && pressedDrawable != null) {
            stateListDrawable = new StateListDrawable();
            // Order matters because the list uses the first state set that matches. Disabled is
            // checked before pressed, and the empty set, which matches any state, must come last.
            // A pressed but disabled view shows disableDrawable, or pressedDrawable when none was
            // given.
            addDrawableState(stateListDrawable, new int[]{-android.R.attr.state_enabled}, disableDrawable);
            addDrawableState(stateListDrawable, new int[]{android.R.attr.state_pressed}, pressedDrawable);
            addDrawableState(stateListDrawable, new int[]{}, normalDrawable);
        }
        return stateListDrawable;
    }

    /**
     * @return 选择器drawable
     */
    public static StateListDrawable getCheckedSelector(Drawable normal, Drawable checked) {
        return getCheckedSelector(normal, checked, null);
    }

    /**
     * @return 选择器drawable
     */
    public static StateListDrawable getCheckedSelector(//
                                                       Drawable normalDrawable, //
                                                       Drawable pressedDrawable, Drawable disableDrawable) {
        StateListDrawable stateListDrawable = null;
        if (pressedDrawable != null && normalDrawable != null) {
            stateListDrawable = new StateListDrawable();
            addDrawableState(stateListDrawable, new int[]{-android.R.attr.state_enabled}, disableDrawable);
            // The parameter named pressedDrawable is the one shown in the checked state.
            addDrawableState(stateListDrawable, new int[]{android.R.attr.state_checked}, pressedDrawable);
            addDrawableState(stateListDrawable, new int[]{}, normalDrawable);
        }
        return stateListDrawable;
    }

    public static void addDrawableState(StateListDrawable drawable, int[] state, Drawable stateDrawable) {
        // Null arguments are skipped silently, which is how an absent disabled drawable drops out
        // of a selector.
        if (drawable != null && state != null && stateDrawable != null) drawable.addState(state, stateDrawable);
    }

    public static Drawable getDrawable(Context context, int drawableId, int intrinsicWidth, int intrinsicHeight) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // The given sizes become the bounds from the origin; 48 and 32 give a rect from (0,0) to
        // (48,32).
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        return drawable;
    }
}
