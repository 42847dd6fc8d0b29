package com.galrafen.beauty.model.callback;

import android.animation.ValueAnimator;

/**
 * Splits ValueAnimator updates by value type into onInt and onFloat hooks, which are empty by
 * default.
 */
public class VAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    public void onInt(ValueAnimator animation, int value){

    }
    public void onFloat(ValueAnimator animation, float value){

    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only Integer and Float values reach a hook; any other animated value type is ignored.
        Object obj = animation.getAnimatedValue();
            if (obj instanceof Integer) {
                onInt(animation, (Integer) obj);
            } else if (obj instanceof Float) {
                onFloat(animation, (Float) obj);
            }
    }
}
