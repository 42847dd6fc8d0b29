/*
 * Receives touch events through two MotionEvent handlers, each returning a boolean.
 */
package com.galrafen.beauty.model.model;

import android.view.MotionEvent;

public interface TouchDelivery {
    boolean dispatchTouchEvent(MotionEvent ev);
    boolean onTouchEvent(MotionEvent e);
}
