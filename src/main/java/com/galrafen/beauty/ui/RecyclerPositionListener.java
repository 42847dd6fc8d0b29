/*
 * Callback with no arguments, fired when a recycler position changes.
 */
package com.galrafen.beauty.ui;

public interface RecyclerPositionListener {
    public void onPositionChanged();
}
