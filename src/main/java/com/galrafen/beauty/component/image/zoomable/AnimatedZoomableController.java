package com.galrafen.beauty.component.image.zoomable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Zoom and pan transform of a {@link ZoomableDraweeView}. Two fingers scale about their centre,
 * fingers moving together pan, and {@link #setTransform(Matrix, long, Runnable)} animates to a
 * given transform. After each gesture step the scale stays within the min and max factors, and
 * the image covers the view (or is centred where it is smaller). Rotation is not supported.
 */
public class AnimatedZoomableController {

    /**
     * Told when the transform changes, so the view can redraw.
     */
    interface Listener {
        void onTransformChanged(Matrix transform);
    }

    private static final RectF UNIT_RECT = new RectF(0, 0, 1, 1);

    private final Matrix activeTransform = new Matrix();
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final float[] values = new float[9];
    private Listener listener;
    private boolean enabled;
    private boolean scaleEnabled = true;
    private boolean translationEnabled = true;
    private float minScaleFactor = 1f;
    private float maxScaleFactor = Float.MAX_VALUE;
    private float lastFocusX, lastFocusY, lastSpan;
    private ValueAnimator animator;

    public static AnimatedZoomableController newInstance() {
        return new AnimatedZoomableController();
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            cancelAnimation();
            activeTransform.reset();
            notifyChanged();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * Accepted for callers; no rotation gesture is applied either way.
     */
    public void setRotationEnabled(boolean rotationEnabled) {
    }

    public void setTranslationEnabled(boolean translationEnabled) {
        this.translationEnabled = translationEnabled;
    }

    public void setMinScaleFactor(float minScaleFactor) {
        this.minScaleFactor = minScaleFactor;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    /**
     * Bounds of the image within the view, before the transform.
     */
    void setImageBounds(RectF bounds) {
        imageBounds.set(bounds);
    }

    void setViewBounds(RectF bounds) {
        viewBounds.set(bounds);
    }

    /**
     * The transform applied to the view's drawing.
     */
    public Matrix getTransform() {
        return activeTransform;
    }

    public boolean isIdentity() {
        return activeTransform.isIdentity();
    }

    public float getScaleFactor() {
        activeTransform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps image-relative coordinates (0..1 on each axis) to view coordinates, so the translation
     * entries are the image's left and top on screen and the scale entries its shown size.
     */
    public void getImageRelativeToViewAbsoluteTransform(Matrix outMatrix) {
        RectF shown = new RectF(imageBounds.isEmpty() ? viewBounds : imageBounds);
        activeTransform.mapRect(shown);
        outMatrix.setRectToRect(UNIT_RECT, shown, Matrix.ScaleToFit.FILL);
    }

    /**
     * Moves to newTransform over durationMs (at once when 0 or less), then runs
     * onAnimationComplete if it is not null.
     */
    public void setTransform(Matrix newTransform, long durationMs, final Runnable onAnimationComplete) {
        cancelAnimation();
        if (durationMs <= 0) {
            activeTransform.set(newTransform);
            notifyChanged();
            if (onAnimationComplete != null) {
                onAnimationComplete.run();
            }
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] now = new float[9];
        activeTransform.getValues(from);
        newTransform.getValues(to);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    now[i] = from[i] + (to[i] - from[i]) * f;
                }
                activeTransform.setValues(now);
                notifyChanged();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    activeTransform.setValues(to);
                    notifyChanged();
                    if (onAnimationComplete != null) {
                        onAnimationComplete.run();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Scales and pans by the fingers' centre and spread. Returns true when enabled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        int action = event.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float sumX = 0, sumY = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                span += Math.hypot(event.getX(i) - focusX, event.getY(i) - focusY);
            }
        }
        span /= count;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                // fall through: a new pointer set starts from here
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (translationEnabled) {
                    activeTransform.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
                }
                if (scaleEnabled && count > 1 && lastSpan > 0) {
                    float factor = span / lastSpan;
                    activeTransform.postScale(factor, factor, focusX, focusY);
                }
                limit(focusX, focusY);
                notifyChanged();
                break;
            default:
                break;
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastSpan = span;
        return true;
    }

    private void limit(float pivotX, float pivotY) {
        float scale = getScaleFactor();
        if (scale < minScaleFactor) {
            activeTransform.postScale(minScaleFactor / scale, minScaleFactor / scale, pivotX, pivotY);
        } else if (scale > maxScaleFactor) {
            activeTransform.postScale(maxScaleFactor / scale, maxScaleFactor / scale, pivotX, pivotY);
        }
        if (viewBounds.isEmpty()) {
            return;
        }
        RectF shown = new RectF(imageBounds.isEmpty() ? viewBounds : imageBounds);
        activeTransform.mapRect(shown);
        activeTransform.postTranslate(offset(shown.left, shown.right, viewBounds.left, viewBounds.right),
                offset(shown.top, shown.bottom, viewBounds.top, viewBounds.bottom));
    }

    /**
     * Shift that centres [start, end] in [limitStart, limitEnd] when it is smaller, or else closes
     * any gap at either edge.
     */
    private static float offset(float start, float end, float limitStart, float limitEnd) {
        if (end - start < limitEnd - limitStart) {
            return (limitStart + limitEnd - start - end) / 2;
        }
        if (start > limitStart) {
            return limitStart - start;
        }
        if (end < limitEnd) {
            return limitEnd - end;
        }
        return 0;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTransformChanged(activeTransform);
        }
    }
}
