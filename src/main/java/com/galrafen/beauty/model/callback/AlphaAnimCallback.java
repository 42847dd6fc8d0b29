package com.galrafen.beauty.model.callback;

/**
 * Receives animation updates as an alpha value with a duration and delay.
 */
public interface AlphaAnimCallback {
    void onUpdate(int alpha, long duration, long delay);
}
