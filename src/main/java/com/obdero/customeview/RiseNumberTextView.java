/*
 * Runs a ValueAnimator from 0 to the stored target over duration milliseconds and writes each
 * frame's value into the text. The withNumber overloads choose whole or two-decimal display and
 * return this, so calls chain before start. The end listener is called when the animator ends.
 */
package com.obdero.customeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose number counts up from 0 to the given value when started.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    /**
     * Told when the count has reached its number.
     */
    public interface EndListener {
        void onEndFinish();
    }

    /**
     * number holds the target as a float for the animator. A long target is also kept exactly in
     * wholeNumber, because a float holds whole numbers exactly only up to 2^24.
     */
    private float number;
    private boolean whole;
    private long wholeNumber;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts to a decimal number, shown with two decimals.
     */
    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.whole = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(long number) {
        this.number = number;
        this.wholeNumber = number;
        this.whole = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The final frame shows the exact long instead of the float. For example,
                // 123456789 becomes 123456792 as a float. Earlier frames truncate toward zero.
                long count = animation.getAnimatedFraction() >= 1f ? wholeNumber : (long) value;
                setText(whole ? String.valueOf(count) : String.format("%.2f", value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator end callbacks also fire after a cancel, so the listener hears about
                // that case too.
                if (endListener != null) endListener.onEndFinish();
            }
        });
        animator.start();
    }
}
