/*
 * Receives alpha animation progress: start value, total duration and elapsed time.
 */
package com.galrafen.beauty.callback;

public interface AlphaAnimCallback {
    void onUpdate(int from, long duration, long playTime);
}
