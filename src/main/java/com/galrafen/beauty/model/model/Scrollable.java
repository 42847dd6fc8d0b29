package com.galrafen.beauty.model.model;

/**
 * Reports whether a view can scroll in a given direction.
 */
public interface Scrollable {
    boolean canScrollVertically(int direction);

    boolean canScrollHorizontally(int direction);
}
