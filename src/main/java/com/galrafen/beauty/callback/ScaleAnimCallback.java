/*
 * Receives scale animation parameters: start and end factor plus duration.
 */
package com.galrafen.beauty.callback;

public interface ScaleAnimCallback {
    void onUpdate(float from, float to, long duration);
}
