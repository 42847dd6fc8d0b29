/*
 * Receives rotation progress: angle in degrees, total duration and elapsed time.
 */
package com.galrafen.beauty.callback;

public interface RotateAnimCallback {
    void onUpdate(float degree, long duration, long playTime);
}
