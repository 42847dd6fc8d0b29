package com.galrafen.beauty.model.callback;

/**
 * Receives animation updates as a rotation with a duration and delay.
 */
public interface RotateAnimCallback {
    void onUpdate(float rotate, long duration, long delay);
}
