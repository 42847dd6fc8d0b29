/*
 * A ViewPager that, once a move from the touch-down point exceeds 10 pixels on both axes and is
 * more horizontal than vertical, asks its parent not to intercept touches. The result is latched
 * until up or cancel, so horizontal swipes stay with the pager.
 */
package com.galrafen.beauty.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galrafen.beauty.util.Util_log;

public class HoriTouchViewPager extends ViewPager{

	private float preX, preY ;
	private boolean isDraging = false ;
	private boolean mIsDisallowIntercept = false ;

	public HoriTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs) ;
	}

	public HoriTouchViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				preX = ev.getX() ;
				preY = ev.getY() ;
				isDraging = false ;
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				isDraging = false ;
				break;
			
			case MotionEvent.ACTION_MOVE:
				if (!isDraging) {
					float xDest = ev.getX() ;
					float yDest = ev.getY() ;
					float xDis = Math.abs(preX - xDest) ;
					float yDis = Math.abs(preY - yDest) ;
					// For example, dx 30 and dy 12 give true; dx 30 and dy 5 give false because dy
					// is not above 10.
					isDraging = xDis > 10 && yDis > 10 && xDis > yDis ;
				}
				break ;
			default:
				break;
			}
		} catch (Exception e) {
			Util_log.w(getContext().getPackageName(), e.getMessage());
			isDraging = false ;
		}
		// Called for every event, so false on down, up or cancel lets the parent intercept again.
		getParent().requestDisallowInterceptTouchEvent(isDraging);
		return super.dispatchTouchEvent(ev) ;
	} 
}
