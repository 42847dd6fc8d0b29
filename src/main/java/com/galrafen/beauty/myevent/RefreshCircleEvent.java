/*
 * Immutable pairing of a Circle with a type code; TYPE_ATTENTION, value 1, is the only code
 * defined.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.Circle;

public class RefreshCircleEvent {

    public final static int TYPE_ATTENTION = 1;

    private final int type;
    private final Circle circle;

    /**
     * Takes the circle first and the type second.
     */
    public RefreshCircleEvent(Circle circle, int type) {
        this.circle = circle;
        this.type = type;
    }

    public Circle getCircle() {
        return circle;
    }

    public int getType() {
        return type;
    }
}
