/*
 * Implements Animable so that subclasses only write four full-signature methods, the ones taking a
 * start delay, a hardware flag and a callback. Every shorter overload fills in its missing values
 * and forwards, so a call may pass through up to three overloads before reaching an abstract one.
 * The defaults are a start delay of 0, hardware acceleration off and a null callback. The Animator
 * the subclass returns is passed back unchanged.
 */
package com.galrafen.beauty.model.model;

import android.animation.Animator;

import com.galrafen.beauty.callback.AlphaAnimCallback;
import com.galrafen.beauty.callback.RotateAnimCallback;
import com.galrafen.beauty.callback.ScaleAnimCallback;
import com.galrafen.beauty.callback.TranslateAnimCallback;

public abstract class BaseAnimable implements Animable {

    /**
     * Subclasses implement these four methods. Every overload below ends up here, and the callback
     * may be null.
     */
    public abstract Animator moveTo(int fromX, int toX, int fromY, int toY, long duration, long startDelay, boolean hardwareAccelerated, TranslateAnimCallback callback);

    public abstract Animator rotateTo(float fromDegree, float toDegree, long duration, long startDelay, boolean hardwareAccelerated, RotateAnimCallback callback);

    public abstract Animator alphaTo(int fromAlpha, int toAlpha, long duration, long startDelay, boolean hardwareAccelerated, AlphaAnimCallback callback);

    public abstract Animator scaleTo(float fromScale, float toScale, long duration, long startDelay, boolean hardwareAccelerated, ScaleAnimCallback callback);

    /**
     * Forwards with startDelay 0, and the next overload adds false and null. So moveTo(0, 10, 0,
     * 20, 300) ends as moveTo(0, 10, 0, 20, 300, 0, false, null).
     */
    public Animator moveTo(int fromX, int toX, int fromY, int toY, long duration) {
        return moveTo(fromX, toX, fromY, toY, duration, 0);
    }

    public Animator rotateTo(float fromDegree, float toDegree, long duration) {
        return rotateTo(fromDegree, toDegree, duration, 0);
    }

    public Animator alphaTo(int fromAlpha, int toAlpha, long duration) {
        return alphaTo(fromAlpha, toAlpha, duration, 0);
    }

    public Animator scaleTo(float fromScale, float toScale, long duration) {
        return scaleTo(fromScale, toScale, duration, 0);
    }

    /**
     * These four implement Animable. The literal 0 binds to the long startDelay, so the given
     * hardwareAccelerated is kept and only the callback defaults to null.
     */
    public Animator moveTo(int fromX, int toX, int fromY, int toY, long duration, boolean hardwareAccelerated) {
        return moveTo(fromX, toX, fromY, toY, duration, 0, hardwareAccelerated);
    }

    public Animator rotateTo(float fromDegree, float toDegree, long duration, boolean hardwareAccelerated) {
        return rotateTo(fromDegree, toDegree, duration, 0, hardwareAccelerated);
    }

    public Animator alphaTo(int fromAlpha, int toAlpha, long duration, boolean hardwareAccelerated) {
        return alphaTo(fromAlpha, toAlpha, duration, 0, hardwareAccelerated);
    }

    public Animator scaleTo(float fromScale, float toScale, long duration, boolean hardwareAccelerated) {
        return scaleTo(fromScale, toScale, duration, 0, hardwareAccelerated);
    }

    /**
     * With a delay but no flag, hardware acceleration is off and there is no callback.
     */
    public Animator moveTo(int fromX, int toX, int fromY, int toY, long duration, long startDelay) {
        return moveTo(fromX, toX, fromY, toY, duration, startDelay, false, null);
    }

    public Animator rotateTo(float fromDegree, float toDegree, long duration, long startDelay) {
        return rotateTo(fromDegree, toDegree, duration, startDelay, false, null);
    }

    public Animator alphaTo(int fromAlpha, int toAlpha, long duration, long startDelay) {
        return alphaTo(fromAlpha, toAlpha, duration, startDelay, false, null);
    }

    public Animator scaleTo(float fromScale, float toScale, long duration, long startDelay) {
        return scaleTo(fromScale, toScale, duration, startDelay, false, null);
    }

    /**
     * Only the callback is missing here, and it is passed as null.
     */
    public Animator moveTo(int fromX, int toX, int fromY, int toY, long duration, long startDelay, boolean hardwareAccelerated) {
        return moveTo(fromX, toX, fromY, toY, duration, startDelay, hardwareAccelerated, null);
    }

    public Animator rotateTo(float fromDegree, float toDegree, long duration, long startDelay, boolean hardwareAccelerated) {
        return rotateTo(fromDegree, toDegree, duration, startDelay, hardwareAccelerated, null);
    }

    public Animator alphaTo(int fromAlpha, int toAlpha, long duration, long startDelay, boolean hardwareAccelerated) {
        return alphaTo(fromAlpha, toAlpha, duration, startDelay, hardwareAccelerated, null);
    }

    public Animator scaleTo(float fromScale, float toScale, long duration, long startDelay, boolean hardwareAccelerated) {
        return scaleTo(fromScale, toScale, duration, startDelay, hardwareAccelerated, null);
    }
}
