/*
 * Contract for objects that can be moved, rotated, faded and scaled, each from a start value to an
 * end value over a duration, returning the Animator that runs it.
 */
package com.galrafen.beauty.model.model;

import android.animation.Animator;

public interface Animable {
    Animator moveTo(int fromX, int toX, int fromY, int toY, long duration, boolean hardwareAccelerated);

    Animator rotateTo(float fromDegree, float toDegree, long duration, boolean hardwareAccelerated);

    Animator alphaTo(int fromAlpha, int toAlpha, long duration, boolean hardwareAccelerated);

    Animator scaleTo(float fromScale, float toScale, long duration, boolean hardwareAccelerated);
}
