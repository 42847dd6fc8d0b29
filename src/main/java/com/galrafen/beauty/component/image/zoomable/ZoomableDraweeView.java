/*
 * Draws a Fresco drawee image through the zoom controller's matrix and routes touches between a
 * gesture detector and that controller. Layout passes and each final image set push fresh image
 * and view bounds into the controller. When the transform changes, the controller calls back and
 * the view invalidates, so onDraw applies the new matrix. Every constructor runs init, so the
 * controller and tap detector exist before any drawing or touch handling uses them.
 */
package com.galrafen.beauty.component.image.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * Drawee view that zooms and pans its image through an {@link AnimatedZoomableController}. Taps,
 * double taps and scrolls go to the tap listener first; a listener that consumes a move keeps
 * it from the controller. While zoomed, the parent is asked not to intercept touches.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy>
        implements AnimatedZoomableController.Listener {

    private AnimatedZoomableController zoomableController;
    private GestureDetector tapDetector;
    private boolean longpressEnabled = true;

    /**
     * Refreshes the image bounds once the final image is set.
     */
    private final BaseControllerListener<Object> controllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            updateZoomableControllerBounds();
        }
    };

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The hierarchy is set before the controller is attached, so the first bounds update can read
     * image bounds; installing a tap listener here means onTouchEvent and setIsLongpressEnabled
     * never meet a null detector.
     */
    private void init() {
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).build());
        setZoomableController(AnimatedZoomableController.newInstance());
        setTapListener(new GestureDetector.SimpleOnGestureListener());
    }

    /**
     * Unhooks the old controller so its changes stop invalidating this view, then gives the new
     * one the current bounds at once rather than waiting for the next layout.
     */
    public void setZoomableController(AnimatedZoomableController controller) {
        if (zoomableController != null) {
            zoomableController.setListener(null);
        }
        zoomableController = controller;
        controller.setListener(this);
        updateZoomableControllerBounds();
    }

    public AnimatedZoomableController getZoomableController() {
        return zoomableController;
    }

    /**
     * Gets single taps, double taps and scrolls before the zoom controller does.
     */
    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        // A new detector takes the stored long-press flag, so an earlier setIsLongpressEnabled
        // still holds after the listener is swapped.
        tapDetector = new GestureDetector(getContext(), tapListener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        tapDetector.setIsLongpressEnabled(enabled);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setController(DraweeController controller) {
        // The bounds listener moves from the old controller to the new one, so only the current
        // image's bounds reach the zoom controller; other controller types get no bounds refresh
        // when their image is set.
        DraweeController old = getController();
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController) old).removeControllerListener(controllerListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(controllerListener);
        }
        super.setController(controller);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view's size is only known after layout; while it is 0 by 0, the controller skips
        // edge clamping.
        updateZoomableControllerBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the zoom matrix from applying to anything drawn after
        // this view.
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the controller sees the event before the tap detector; on ACTION_MOVE the
        // detector goes first and the controller only gets the move if the detector did not
        // consume it.
        boolean moving = event.getActionMasked() == MotionEvent.ACTION_MOVE;
        // Fingers going down or up always reach the controller, so it tracks them right even
        // when the tap listener takes the event.
        boolean zoomHandled = !moving && zoomableController.onTouchEvent(event);
        if (tapDetector.onTouchEvent(event)) {
            return true;
        }
        if (moving) {
            zoomHandled = zoomableController.onTouchEvent(event);
        }
        if (zoomHandled) {
            // At identity the parent may still intercept, so a swipe on an unzoomed image can
            // still reach an enclosing scroller.
            if (!zoomableController.isIdentity() && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // Reached when the controller is disabled and returns false, leaving the event to
        // DraweeView's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTransformChanged(Matrix transform) {
        invalidate();
    }

    private void updateZoomableControllerBounds() {
        if (zoomableController == null || !hasHierarchy()) {
            return;
        }
        RectF imageBounds = new RectF();
        // These are the image's placement inside the view before zooming; before an image loads
        // they can be empty, and the controller then uses the view bounds instead.
        getHierarchy().getActualImageBounds(imageBounds);
        zoomableController.setImageBounds(imageBounds);
        zoomableController.setViewBounds(new RectF(0, 0, getWidth(), getHeight()));
    }
}
