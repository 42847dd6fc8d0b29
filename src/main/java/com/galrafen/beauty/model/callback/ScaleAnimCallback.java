package com.galrafen.beauty.model.callback;

/**
 * Receives animation updates as a scale and rotation with a duration.
 */
public interface ScaleAnimCallback {
    void onUpdate(float scale, float rotate, long duration);
}
