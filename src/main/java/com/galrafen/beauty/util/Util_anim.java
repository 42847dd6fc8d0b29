/*
 * Builds Android animators in three families. The static getValueAnimator overloads each fill in
 * defaults and funnel into one int builder and one float builder; these set the duration, start
 * delay and optional update listener, and on request start the animator in reverse. The
 * package-level view helpers start from a 0-to-1 float animator and map that fraction onto a
 * view's alpha, scale or position as from + (to − from) × fraction, reading start positions when
 * the animator is built. The shake helpers make an endlessly repeating translationY bounce that
 * the caller must cancel.
 */
package com.galrafen.beauty.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galrafen.beauty.callback.SimpleAnimatorListener;
import com.galrafen.beauty.callback.VAnimUpdateListener;

public class Util_anim {

    public static ValueAnimator getValueAnimator(long duration,int ... values){
        return getValueAnimator(duration,false,values);
    }
    public static ValueAnimator getValueAnimator(long duration,boolean isReverse,int ... values){
        return getValueAnimator(duration,null,isReverse,values);
    }
    public static ValueAnimator getValueAnimator(long duration, ValueAnimator.AnimatorUpdateListener listener,boolean isReverse,int ... values){
        return getValueAnimator(duration,0,listener,isReverse,values);
    }
    public static ValueAnimator getValueAnimator(long duration,long startDelay, ValueAnimator.AnimatorUpdateListener listener,boolean isReverse,int ... values){
        // ValueAnimator.ofInt needs at least one value. The animator comes back unstarted unless
        // isReverse is set.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(values).setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        if(listener != null){
            valueAnimator.addUpdateListener(listener);
        }
        if(isReverse){
            // ValueAnimator.reverse() on an animator that isn't running starts it at once, playing
            // from the last value back to the first. A reversed animator is therefore returned
            // already playing, and calling start() on it would replay it forward.
            valueAnimator.reverse();
        }
        return valueAnimator;
    }

    public static ValueAnimator getValueAnimator(long duration, ValueAnimator.AnimatorUpdateListener updateListener,float ... values){
        return getValueAnimator(duration,updateListener,false,values);
    }
    public static ValueAnimator getValueAnimator(long duration, ValueAnimator.AnimatorUpdateListener updateListener,boolean isReverse,float ... values){
        return getValueAnimator(duration,0,updateListener,isReverse,values);
    }
    public static ValueAnimator getValueAnimator(long duration,long startDelay, ValueAnimator.AnimatorUpdateListener updateListener,float ... values){
        return getValueAnimator(duration,startDelay,updateListener,false,values);
    }
    public static ValueAnimator getValueAnimator(long duration,long startDelay, ValueAnimator.AnimatorUpdateListener updateListener,boolean isReverse,float ... values){
        // This is the float twin of the int builder: the same steps in the same order, with the
        // same reverse() behaviour.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values).setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        if(updateListener != null){
            valueAnimator.addUpdateListener(updateListener);
        }
        if(isReverse){
            valueAnimator.reverse();
        }
        return valueAnimator;
    }

    ValueAnimator getBaseValueAnimtor(long duration,long startDelay){
        // Every view helper below treats this 0-to-1 range as a fraction of the way from start to
        // end, so they all share this duration, delay and the default interpolator.
        ValueAnimator anim = ValueAnimator.ofFloat(0f,1f);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }

    Animation getMoveByAnim(int moveX,int moveY,long duration){
        // Moves the view from its laid-out position by moveX and moveY pixels in absolute units.
        // setFillAfter keeps it drawn at the end point after the animation finishes.
        TranslateAnimation mAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, moveX, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, moveY);
        mAnim.setFillAfter(true);
        mAnim.setDuration(duration);
        return mAnim;
    }

    ValueAnimator getAlphaAnimtor(final View view, final float fromAlpha, final float toAlpha, long duration){
        return getAlphaAnimtor(view,fromAlpha,toAlpha,duration,0);
    }
    ValueAnimator getAlphaAnimtor(final View view, final float fromAlpha, final float toAlpha, long duration,long startDelay){
        ValueAnimator anim = getBaseValueAnimtor(duration,startDelay);
        // The delta is computed once. Each frame then sets alpha to from + delta × fraction; for
        // example, from 0.2 to 1.0 at fraction 0.5 gives 0.2 + 0.8 × 0.5 = 0.6.
        final float dAlpha = toAlpha - fromAlpha;
        anim.addUpdateListener(new VAnimUpdateListener() {
            @Override
            public void onFloat(ValueAnimator animation, float curValue) {
                view.setAlpha(fromAlpha + dAlpha * curValue);
            }
        });
        return anim;
    }
    ValueAnimator getScaleAnimtor(final View view,final float fromScaleX,final float toScaleX,final float fromScaleY,final float toScaleY, long duration){
        return getScaleAnimtor(view,fromScaleX,toScaleX,fromScaleY,toScaleY,duration,0);
    }
    ValueAnimator getScaleAnimtor(final View view, final float fromScaleX, final float toScaleX, final float fromScaleY, final float toScaleY, long duration, long startDelay){
        ValueAnimator anim = getBaseValueAnimtor(duration,startDelay);
        final float dSX = toScaleX - fromScaleX;
        final float dSY = toScaleY - fromScaleY;
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Any exception thrown during a frame update is printed instead of escaping the
                // animation callback.
                try {
                    float curValue = (float) animation.getAnimatedValue();
                    view.setScaleX(fromScaleX + dSX * curValue);
                    view.setScaleY(fromScaleY + dSY * curValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // When the start callback fires, the view is put at the from scales, so a view that
        // already had another scale begins the run from the requested one.
        anim.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                view.setScaleX(fromScaleX);
                view.setScaleY(fromScaleY);
            }
        });
        return anim;
    }

    ValueAnimator getMoveXAnimtor(View view,float toX,long duration){
        return getMoveXAnimtor(view,toX,duration,0);
    }
    ValueAnimator getMoveXAnimtor(View view, float toX, long duration, long startDelay){
        // view.getY() is read at build time, and getMoveTogetherAnimtor reads the same Y for its
        // start point. Start and target Y are therefore equal, its update skips that axis, and Y
        // is never written.
        return getMoveAnimtor(view,toX,view.getY(),duration,startDelay);
    }

    ValueAnimator getMoveYAnimtor(View view,int toY,long duration){
        return getMoveYAnimtor(view,toY,duration,0);
    }
    ValueAnimator getMoveYAnimtor(View view, float toY, long duration, long startDelay){
        // As with getMoveXAnimtor, the target X equals the X read at build time, so only Y is
        // animated.
        return getMoveAnimtor(view,view.getX(),toY,duration,startDelay);
    }

    ValueAnimator getMoveAnimtor(View view, float toX, float toY, long duration){
        return getMoveAnimtor(view,toX,toY,duration,0);
    }
    ValueAnimator getMoveAnimtor(View view, float toX, float toY, long duration, long startDelay){
        return getMoveTogetherAnimtor(toX,toY,duration,startDelay,view);
    }
    ValueAnimator getMoveByAnimtor(final View view, final int dX, final int dY, long duration, long startDelay){
        return getMoveByTogetherAnimtor(dX, dY, duration, startDelay,view);
    }

    ValueAnimator getMoveByTogetherAnimtor(final int dX,final int dY,long duration,long startDelay,final View ... views){
        ValueAnimator anim = getBaseValueAnimtor(duration,startDelay);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);

        // Start points are read here, when the animator is built, not when it starts. If a view
        // moves in between, the first frame snaps it back to the stored start.
        final int len = views.length;
        final float[] oriX = new float[len];
        final float[] oriY = new float[len];
        final float[] toX = new float[len];
        final float[] toY = new float[len];

        for(int i=0;i<len;i++){
            oriX[i] = views[i].getX();
            oriY[i] = views[i].getY();
            // For example, a view at x 100 with dX 30 gets a target of 130, and at fraction 0.5
            // the update sets 100 + 30 × 0.5 = 115.
            toX[i] = oriX[i] + dX;
            toY[i] = oriY[i] + dY;
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float curValue = (float) animation.getAnimatedValue();
                    for(int i=0;i<len;i++){
                        // An axis whose target equals its start, such as one with a delta of 0, is
                        // never written, so another animator can drive that axis at the same time.
                        if(oriX[i] != toX[i]){
                            views[i].setX(oriX[i] + dX * curValue);
                        }
                        if(oriY[i] != toY[i]){
                            views[i].setY(oriY[i] + dY * curValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return anim;
    }

    ValueAnimator getMoveTogetherAnimtor(final float toX, final float toY, long duration, long startDelay, final View ... views){
        ValueAnimator anim = getBaseValueAnimtor(duration,startDelay);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);

        // Unlike the move-by version, all views head for the same absolute point, so each view
        // gets its own delta. Views at x 10 and 50 with toX 100 get deltas of 90 and 50, and at
        // fraction 0.5 they sit at 55 and 75.
        final int len = views.length;
        final float[] oriX = new float[len];
        final float[] dX = new float[len];
        final float[] oriY = new float[len];
        final float[] dY = new float[len];

        for(int i=0;i<len;i++){
            oriX[i] = views[i].getX();
            dX[i] = toX - oriX[i];
            oriY[i] = views[i].getY();
            dY[i] = toY - oriY[i];
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float curValue = (float) animation.getAnimatedValue();
                    for(int i=0;i<len;i++){
                        // A view that is already at the target on an axis is skipped on that axis,
                        // as in the move-by version.
                        if(oriX[i] != toX){
                            views[i].setX(oriX[i] + dX[i] * curValue);
                        }
                        if(oriY[i] != toY){
                            views[i].setY(oriY[i] + dY[i] * curValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return anim;
    }


    public static Animator getShakeAnimation(long shakeDuration,int shakeDistance){
        // The null target is filled in later by setTarget. With a repeat count of
        // Integer.MAX_VALUE and reverse mode, the offset swings 0 → distance → 0 and in practice
        // never stops, so the caller has to cancel it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null,"translationY",0,shakeDistance).setDuration(shakeDuration);
        objectAnimator.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator.setRepeatMode(Animation.REVERSE);
        return objectAnimator;
    }

    public static Animator startShakeAnimation(Object target,long shakeDuration,int shakeDistance){
        // The cast holds because getShakeAnimation always builds an ObjectAnimator. The target
        // needs a float translationY property, such as a View has, for anything to move.
        ObjectAnimator animator = (ObjectAnimator) getShakeAnimation(shakeDuration,shakeDistance);
        animator.setTarget(target);
        animator.start();
        return animator;
    }
}
