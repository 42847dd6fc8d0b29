/*
 * A ViewPager that stops its parent from intercepting touches once a move is mainly horizontal, so
 * horizontal swipes reach the pager inside a parent that also handles touches. The flag is reset
 * on down, up and cancel.
 */
package com.galrafen.beauty.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galrafen.beauty.util.Util_log;

public class HoriTouchViewPager extends ViewPager
{
    private float preX;
    private float preY;
    private boolean isDraging = false;
    private boolean mIsDisallowIntercept = false;

    public HoriTouchViewPager(Context context) {
        super(context);
    }

    public HoriTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    preX = ev.getX();
                    preY = ev.getY();
                    isDraging = false;
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                {
                    isDraging = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    float xdis = Math.abs(preX - ev.getX());
                    float ydis = Math.abs(preY - ev.getY());

                    if (!isDraging)
                    {
                        // Both axes must move more than 10 px and x must exceed y. For example, dx
                        // 30 with dy 12 latches dragging until up or cancel, while dx 30 with dy 5
                        // does not.
                        isDraging = xdis > 10 && ydis > 10 && xdis > ydis;// x轴的移动要占主导
                    }
                }
            }
        }
        catch (Exception e)
        {
            // After an exception the flag is cleared, so the parent may intercept again.
            Util_log.w(getContext().getPackageName(), e.getMessage());
            isDraging = false;
        }

        // Called on every event, so a gesture that is not horizontal lets the parent intercept
        // each time.
        getParent().requestDisallowInterceptTouchEvent(isDraging);
        return super.dispatchTouchEvent(ev);
    }
}
