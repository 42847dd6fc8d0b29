/*
 * Holds a sprite's drawing state and animates it by running a 0-to-1 ValueAnimator whose updates
 * write interpolated values straight into the fields. Each animation method builds its own update
 * listener and hands it to animate, which configures, starts and returns the animator, so callers
 * get a running Animator they can cancel or listen to. Two animations on the same property run
 * side by side, and on each frame the listener that runs last sets the value.
 */
package com.galrafen.beauty.model.model;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.galrafen.beauty.callback.AlphaAnimCallback;
import com.galrafen.beauty.callback.RotateAnimCallback;
import com.galrafen.beauty.callback.ScaleAnimCallback;
import com.galrafen.beauty.callback.TranslateAnimCallback;

/**
 * 小精灵的基础属性: position, size, pivot (as a fraction of the size), scale, alpha, rotation
 * and visibility. Subclasses draw themselves from these.
 */
public class BaseSpirit extends BaseAnimable {
    private int x, y, width, height;
    /**
     * The pivot is a fraction of width and height; 0.5 with a 200-pixel width puts it 100 pixels
     * from the left edge.
     */
    private float pivX = 0.5f, pivY = 0.5f;
    private float scale = 1f;
    /**
     * Starts fully opaque at 255.
     */
    private int alpha = 255;
    /**
     * Rotation in degrees; it has no setter, so only rotateTo changes it.
     */
    private float degree;
    private boolean visible = true;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getPivX() {
        return pivX;
    }

    public void setPivX(float pivX) {
        this.pivX = pivX;
    }

    public float getPivY() {
        return pivY;
    }

    public void setPivY(float pivY) {
        this.pivY = pivY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getDegree() {
        return degree;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // Animations: each starts at once (after startDelay) and sets the properties frame by frame;
    // the spirit's view draws them. hardwareAccelerated does not apply to spirits.
    @Override
    public Animator moveTo(final int fromX, final int toX, final int fromY, final int toY, final long duration, long startDelay, boolean hardwareAccelerated, final TranslateAnimCallback callback) {
        return animate(duration, startDelay, new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                // Position is interpolated and rounded; from 0 to 100, fraction 0.25 gives 25 and
                // fraction 0.333 gives 33.
                setX(Math.round(fromX + (toX - fromX) * a.getAnimatedFraction()));
                setY(Math.round(fromY + (toY - fromY) * a.getAnimatedFraction()));
                // The callback receives the start point, not the current one, plus the elapsed
                // play time in milliseconds.
                if (callback != null) callback.onUpdate(fromX, fromY, duration, a.getCurrentPlayTime());
            }
        });
    }

    @Override
    public Animator rotateTo(final float fromDegree, final float toDegree, final long duration, long startDelay, boolean hardwareAccelerated, final RotateAnimCallback callback) {
        return animate(duration, startDelay, new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                // Degree is kept as an unrounded float; from 0 to 90 at fraction 0.5 it is 45.
                degree = fromDegree + (toDegree - fromDegree) * a.getAnimatedFraction();
                if (callback != null) callback.onUpdate(degree, duration, a.getCurrentPlayTime());
            }
        });
    }

    @Override
    public Animator alphaTo(final int fromAlpha, final int toAlpha, final long duration, long startDelay, boolean hardwareAccelerated, final AlphaAnimCallback callback) {
        return animate(duration, startDelay, new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                // From 255 to 0 at fraction 0.5: 255 + (-255 × 0.5) = 127.5, which rounds to 128.
                setAlpha(Math.round(fromAlpha + (toAlpha - fromAlpha) * a.getAnimatedFraction()));
                if (callback != null) callback.onUpdate(fromAlpha, duration, a.getCurrentPlayTime());
            }
        });
    }

    @Override
    public Animator scaleTo(final float fromScale, final float toScale, final long duration, long startDelay, boolean hardwareAccelerated, final ScaleAnimCallback callback) {
        return animate(duration, startDelay, new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                setScale(fromScale + (toScale - fromScale) * a.getAnimatedFraction());
                // Unlike the other callbacks, this one gets no play time, only the range and the
                // duration.
                if (callback != null) callback.onUpdate(fromScale, toScale, duration);
            }
        });
    }

    /** Moves by (dx, dy) from where the spirit is now. */
    public Animator moveBy(int dx, int dy, long duration) {
        // The current position is read once, when the method is called; calling moveBy again
        // during a move starts from the midway point and runs alongside the first move.
        return moveTo(getX(), getX() + dx, getY(), getY() + dy, duration);
    }

    private static Animator animate(long duration, long startDelay, ValueAnimator.AnimatorUpdateListener listener) {
        // The fraction runs from 0 to 1, and each listener maps it onto its own range.
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.setStartDelay(startDelay);
        a.addUpdateListener(listener);
        // Started here, so the returned animator is already running or waiting out its delay;
        // callers cannot configure it before it starts.
        a.start();
        return a;
    }
}
