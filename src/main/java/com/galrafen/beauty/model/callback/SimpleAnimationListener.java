package com.galrafen.beauty.model.callback;

import android.util.Log;
import android.view.animation.Animation;

/**
 * Gives Animation.AnimationListener empty defaults, so subclasses override only the callbacks they
 * need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener{
    private static final String TAG = "SimpleAnimationListener";
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // By default the end of an animation is only logged; nothing else happens.
        Log.d(TAG, "onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
