package com.galrafen.beauty.model.callback;

/**
 * Receives translate animation updates: an offset, a start, a duration and an end value.
 */
public interface TranslateAnimCallback {
    void onUpdate(int offset, int begin, long duration, long endAction);
}
