/*
 * Splits a ValueAnimator update into typed hooks: Integer values go to onInt and Float values go
 * to onFloat. Subclasses override only the hook that matches their animator.
 */
package com.galrafen.beauty.callback;

import android.animation.ValueAnimator;

/**
 * 同一接口分不同类型 转化
 */
public class VAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public void onInt(ValueAnimator animation,int value){
    }

    public void onFloat(ValueAnimator animation,float value){
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object obj=animation.getAnimatedValue();
        // Values of any other type, such as results of an object evaluator, reach neither hook.
        if(obj instanceof Integer){
            onInt(animation,(int)obj);
        }else if(obj instanceof Float){
            onFloat(animation,(float)obj);
        }
    }
}
