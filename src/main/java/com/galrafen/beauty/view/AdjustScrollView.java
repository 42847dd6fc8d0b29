/*
 * A ScrollView that also takes over a vertical move when the touched child of its single content
 * container cannot scroll any further in the move's direction. The direction comes from comparing
 * each move's y with the previous one. The check looks through the child's whole subtree, so the
 * outer view scrolls only once the touched inner scrolling content hits its edge.
 */
package com.galrafen.beauty.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class AdjustScrollView extends ScrollView {
	
	private Rect childBound = new Rect() ;
	private boolean isScrollDown = false ;
	private float preY ;
	private ViewGroup container;

	public AdjustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs) ;
	}

	public AdjustScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
        float x = ev.getX(), y = ev.getY() ;
        switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			preY = y ;
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			preY = 0 ;
			break;
		
		case MotionEvent.ACTION_MOVE:
			// Fingers moving up mean content scrolls down; for example preY 300 and y 280 give
			// true, which checks direction 1.
			isScrollDown = y < preY ;
			preY = y ;
			break;
			
		default:
			break;
		}
        if (container == null) {
        	// The first child is cached as the container and must be a ViewGroup, or the cast
        	// fails.
        	container = (ViewGroup) getChildAt(0) ;
		}
        for(int i = 0; i < container.getChildCount(); i ++){
            View child = container.getChildAt(i);
            child.getHitRect(childBound);
            // The touch point is moved into container coordinates by adding this view's scroll
            // offset and subtracting the container's left and top.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && childBound.contains((int)(x + getScrollX()) - container.getLeft(), (int)(y + getScrollY()) - container.getTop())) {
    			// If hit rectangles overlap, the last matching child decides ret.
    			if (isScrollDown) {
    				ret = !canAnyOneScrollVertically(child, 1) ;
    			}else {
    				ret = !canAnyOneScrollVertically(child, -1) ;
    			}
			}
        }
        
        // The ScrollView's own interception decision is kept; ret only adds cases.
        return super.onInterceptTouchEvent(ev) || ret ;
	}
	
	/**
	 * Depth-first search; true if any descendant or the view itself can scroll in the given
	 * direction.
	 */
	boolean canAnyOneScrollVertically(View v, int direction) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v ;
			for (int i = 0, count = vg.getChildCount(); i < count; i++) {
				View childView = vg.getChildAt(i) ;
				if (childView.canScrollVertically(direction)) {
					return true ;
				}else if (canAnyOneScrollVertically(childView, direction)) {	/** 递归检查更深层的子view */
					return true ;
				}
			}
		}
		return v.canScrollVertically(direction) ;
	}
}
