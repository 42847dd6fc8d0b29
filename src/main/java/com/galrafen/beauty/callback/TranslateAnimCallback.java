/*
 * Receives translation progress: x and y start values, total duration and elapsed time.
 */
package com.galrafen.beauty.callback;

public interface TranslateAnimCallback {
    void onUpdate(int xFrom, int yFrom, long duration, long playTime);
}
