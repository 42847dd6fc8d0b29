/*
 * Sprite that draws a Drawable at its position, scaled about a pivot, faded by alpha and rotated
 * by its degree. The position and size setters keep the drawable's bounds at the unscaled
 * rectangle. draw recomputes the bounds for the current scale on every call.
 */
package com.galrafen.beauty.model.model;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * 依赖drawable的小精灵, 用途: 绘制图片
 */
public class DrawableSpirit extends BaseSpirit {
    public static final String TAG = "DrawableSpirit";

    /**
     * drawable must be non-null and assigned before the size calls, because the overridden setters
     * read it. Size starts at the intrinsic size, and alpha starts at 255, fully opaque.
     */
    public DrawableSpirit(Drawable drawable) {
        super();
        this.drawable = drawable;
        setWidth(drawable.getIntrinsicWidth());
        setHeight(drawable.getIntrinsicHeight());
        setAlpha(255);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        updateDrawableBounds();
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        updateDrawableBounds();
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        updateDrawableBounds();
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        updateDrawableBounds();
    }

    /**
     * Unscaled rectangle: x 10, y 20 and size 30 by 40 give bounds 10, 20, 40, 60.
     */
    private void updateDrawableBounds() {
        int x = getX();
        int y = getY();
        int width = getWidth();
        int height = getHeight();

        drawable.setBounds(x, y, x + width, y + height);
    }

    private Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {

            // 把需要先取出来的属性取出来
            int width = getWidth();
            int height = getHeight();
            int x = getX();
            int y = getY();
            float pivX = getPivX();
            float pivY = getPivY();
            float scale = getScale();
            int alpha = getAlpha();
            float degree = getDegree();

            // 计算缩放后的宽高
            int newDrawableWidth = (int) (width * scale);
            int newDrawableHeight = (int) (height * scale);

            // 以轴点为中心, 计算偏移量
            int pivXScreen = (int) (x + width * pivX);
            int pivYScreen = (int) (y + height * pivY);
            // pivX and pivY act as fractions of the size, and these offsets keep the pivot fixed
            // on screen. For example, x 100, width 200, pivX 0.5 and scale 2 give pivot 200, new
            // width 400 and left edge 0.
            int offsetX = (int) (pivXScreen - newDrawableWidth * pivX);
            int offsetY = (int) (pivYScreen - newDrawableHeight * pivY);

            // These scaled bounds replace those set by updateDrawableBounds until the next setter
            // call resets them.
            drawable.setBounds(offsetX, offsetY, offsetX + newDrawableWidth, offsetY + newDrawableHeight);
            drawable.setAlpha(alpha);
            Log.d(TAG, String.format("draw, isHardwareAccelerated=%s", canvas.isHardwareAccelerated()));
            // Rotation is skipped for multiples of 360. save and restore keep the rotation from
            // affecting later drawing on the same canvas.
            if (degree % 360 != 0) {
                canvas.save();
                canvas.rotate(degree, pivXScreen, pivYScreen);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                drawable.draw(canvas);
            }
        }
    }

}
