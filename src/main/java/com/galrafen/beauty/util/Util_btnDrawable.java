/*
 * Builds pressed-state button backgrounds from fixed colours and from dp sizes converted to pixels
 * with Util_device.dp2px, handing the drawing to Util_drawableSelector. The static fields read
 * resources through MyApplication.mInstance when the class is first loaded, so that instance must
 * already be set by then.
 */
package com.galrafen.beauty.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.obdero.util.Util_device;
import com.obdero.util.Util_drawableSelector;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;

public class Util_btnDrawable {
    public static final int red1 = 0xfff88966;
    /**
     * Each _press value keeps the lower three bytes of its partner and changes only the top alpha
     * byte. The pressed gradient therefore keeps the same hues at lower opacity.
     */
    public static final int red1_press = 0x80f88966;
    public static final int red2 = 0xffff63a5;
    public static final int red2_press = 0x80ff63a5;

    /**
     * These are resolved once, at class load, and shared by every selector built afterwards.
     */
    public static final int transparent = MyApplication.mInstance.getResources().getColor(R.color.transparent);
    public static final int translucence8 =MyApplication.mInstance.getResources().getColor(R.color.translucence8);
    public static final int strokeWidth = Util_device.dp2px(MyApplication.mInstance,1);

    public static StateListDrawable getRedGradientSelector(int corner,int height){
        // Sizes arrive in dp. The normal and pressed gradients use the same pixel corner and
        // height, so only the colours differ between the two states.
        int cornerPx = Util_device.dp2px(MyApplication.mInstance,corner);
        int heightPx = Util_device.dp2px(MyApplication.mInstance,height);
        Drawable drawable = Util_drawableSelector.getCornerGradientDrawable(new int[]{red1,red2},cornerPx,heightPx);
        Drawable pressedDrawable = Util_drawableSelector.getCornerGradientDrawable(new int[]{red1_press,red2_press},cornerPx,heightPx);

        return Util_drawableSelector.getPressedSelector(drawable,pressedDrawable,null);
    }

    public static StateListDrawable getRedCornerSelector(float corner){
        return Util_drawableSelector.getCornerSolidSelector("#fc7886",Util_device.dp2px(MyApplication.mInstance,corner));
    }

    public static StateListDrawable getRedRectangleSelector(int height){
        return Util_drawableSelector.getRectangleSelector("#fc7886",Util_device.dp2px(MyApplication.mInstance,height));
    }

    public static StateListDrawable getGrayStrokeCornerSelector(float corner){
        int cornerPx = Util_device.dp2px(MyApplication.mInstance,corner);
        // The last two arguments are four and two times the pixel corner; if dp2px turns the
        // corner into 8 px, they are 32 and 16.
        return Util_drawableSelector.getPressedSelector(transparent,translucence8,strokeWidth,"#cccccc",cornerPx,4*cornerPx,2*cornerPx);
    }

    public static StateListDrawable getTransparentSelector(int corner){
        int cornerPx = Util_device.dp2px(MyApplication.mInstance,corner);
        // Uses the same fills, stroke width and corner-derived sizes as the gray selector above,
        // with a white stroke instead.
        return Util_drawableSelector.getPressedSelector(transparent,translucence8,strokeWidth,"#ffffff",cornerPx,4*cornerPx,2*cornerPx);
    }

}
