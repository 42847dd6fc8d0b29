package com.obdero.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that reports a tap (down and up without moving past the touch slop) as a
 * click, while the view still handles the touch itself, so a list or swipe view keeps scrolling.
 */
public abstract class OnTouchClickListener implements View.OnTouchListener {
    private final int touchSlop;
    private float downX, downY;
    private boolean tapping;

    public OnTouchClickListener(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void onClick(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapping) onClick(v);
                tapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                break;
        }
        // The view handles the event here, and the event is always claimed, so the up event of
        // this gesture reaches this listener even on a view that is not clickable.
        v.onTouchEvent(event);
        return true;
    }
}
