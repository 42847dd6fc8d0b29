// Stand-in for AndroidSwipeLayout's SwipeLayout: a FrameLayout whose top (last) child slides left under a horizontal swipe to reveal the child below it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX, downY, startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) close(false);
    }

    private View surface() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    /** How far the surface can slide: the width of the view beneath it. */
    private int range() {
        return getChildCount() < 2 ? 0 : getChildAt(getChildCount() - 2).getWidth();
    }

    /** open/close/isOpen serve the swipe manager of the app's RecyclerSwipeAdapter. */
    public boolean isOpen() {
        View s = surface();
        // Any leftward offset counts as open here, even partway through a drag. The library
        // reports a half-dragged layout as Middle, not Open.
        return s != null && s.getTranslationX() < 0;
    }

    public void open(boolean smooth) {
        slide(-range(), smooth);
    }

    public void close(boolean smooth) {
        slide(0, smooth);
    }

    private void slide(float x, boolean smooth) {
        View s = surface();
        if (s == null) return;
        if (smooth) s.animate().translationX(x).setDuration(200).start();
        else s.setTranslationX(x);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || surface() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = surface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || surface() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = surface().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = Math.max(-range(), Math.min(0, startTranslation + ev.getX() - downX));
                surface().setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (surface().getTranslationX() < -range() / 2f) open(true);
                else close(true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
