/*
 * A FrameLayout whose first child is a fixed top view and whose second child is a drag view laid
 * over it. ViewDragHelper lets the user drag the drag view between topOffset, where the top view
 * still shows that much (collapsed), and the top view's height (expanded). On release it snaps to
 * one state by fling speed or position. onLayout places and sizes the drag view for the current
 * state, and computeScroll drives the settle animation. A listener gets the direction on each move
 * and NONE on release, and an optional Scrollable keeps downward drags while collapsed inner
 * content can still scroll.
 */
package com.galrafen.beauty.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galrafen.beauty.model.model.Scrollable;

public class DragTopLayout extends FrameLayout{

	private final static String TAG = "DragTopLayout" ;
	/**
	 * Created in init from onFinishInflate, so touch handling and setExpand need inflation to have
	 * finished.
	 */
	ViewDragHelper viewDragHelper ;
	private float preX, preY ;
	
	private View topView, dragView ;
	private Scrollable scrollable ;
	private int topOffset ;
	private int dragViewTop = 0 ;
	/**
	 * The layout starts expanded, with the drag view just below the top view.
	 */
	private boolean isExpand = true ;
	private DragDirection dragDirection ;
	/**
	 * Set in onInterceptTouchEvent from raw moves, before the helper's clamp reads it.
	 */
	private DragDirection preDragDirection ;
	private OnDragingListener dragingListener ;

	public enum DragDirection {
		UP("UP"), DOWN("DOWN"), NONE("NONE") ;

		private String name ;
		
		private DragDirection(String name) {
			this.name = name ;
		}

		@Override
		public String toString() {
			return "" + name ;
		}
	}

	
	public DragTopLayout(Context context) {
		super(context) ;
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs) ;
	}

	public void setScrollable(Scrollable scrollable) {
		this.scrollable = scrollable ;
	}
	
	/** 设置关门时topview露出的高度 */
	public void setTopOffset(int offset) {
		topOffset = offset ;
	}
	
	public void setDragingListener(OnDragingListener dragingListener) {
		this.dragingListener = dragingListener ;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init() ;
	}
	
	private void init() {
		// init sets topOffset to 40dp, so a setTopOffset call made before inflation finishes is
		// overwritten.
		topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()) ;
		topView = getChildAt(0) ;
		dragView = getChildAt(1) ;
		viewDragHelper = ViewDragHelper.create(DragTopLayout.this, new ViewDragHelper.Callback() {

			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Only the drag view can be captured; the top view never moves by dragging.
				return child == getDragView() ;
			}
			
			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				// Top view positions are bounded between minus its height and topOffset.
				if (child == getTopView()) {
					if (dy < 0) {
						top = Math.max(top, -getTopView().getHeight()) ;
					}else {
						top = Math.min(top, topOffset) ;
					}
				}else if (child == getDragView()) {
					if (dy < 0 ) {
						// Dragging up stops at topOffset, the collapsed position.
						dragViewTop = Math.max(top, topOffset) ;
					}else if (scrollable != null && scrollable.canScrollVertically(-1) 
							&& DragDirection.DOWN.equals(preDragDirection) && !isExpand()) {	/** 如果scrollview还可以向下滚动, 滑动操作交给它处理 */
						// While collapsed, a downward drag whose content can still scroll toward
						// its top stays at topOffset, so the content scrolls instead.
						dragViewTop = Math.min(top, topOffset) ;
					}else {
						// Otherwise a downward drag stops at the top view's bottom edge, the
						// expanded position.
						dragViewTop = Math.min(top, getTopView().getHeight()) ;
					}
					// The clamped top is kept in dragViewTop for the release decision.
					top = dragViewTop ;
				}
				return top ;
			}
			
			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx,
					int dy) {
				// A zero dy counts as UP.
				if (dy > 0) {
					dragDirection = DragDirection.DOWN ;
				}else {
					dragDirection = DragDirection.UP ;
				}
				
				if (dragingListener != null) {
					dragingListener.onDraging(dragDirection) ;
				}
				
				if (changedView == dragView) {
					// The bottom stays pinned at the layout's bottom, so the drag view's height
					// changes as its top moves.
					dragView.layout(0, top, getWidth(), getHeight()) ;
				}
				super.onViewPositionChanged(changedView, left, top, dx, dy);
				Log.d(TAG, String.format("onViewPositionChanged left=%d, top=%d, dx=%d, dy=%d", left, top, dx, dy)) ;
			}
			
			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				dragDirection = DragDirection.NONE ;
				if (dragingListener != null) {
					dragingListener.onDraging(dragDirection) ;
				}
				if (releasedChild == getDragView()) {
					Log.d(TAG, String.format("onViewReleased DragView xvel=%f, yvel=%f", xvel, yvel)) ;
					// ViewDragHelper reports velocity in pixels per second, so the threshold is
					// 1000dp per second converted to pixels.
					final float minSpeedDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1000, getResources().getDisplayMetrics()) ;
					float yVAbs = Math.abs(yvel) ;
					// Example: top view 400 and topOffset 40 give a baseLine of 180, so a release
					// with the top above 220 (topOffset + baseLine) expands.
					int baseLine = (getTopView().getHeight() - topOffset) / 2 ;
					boolean shouldExpand = dragViewTop > topOffset + baseLine ;
					
					// Expanded: a fast upward fling collapses; any other release snaps by
					// position.
					if (isExpand()) {	/** yvel <0表示向上滑动 */
						if (yvel < 0 && yVAbs > minSpeedDP) {
							setExpand(false) ;
						}else {
							setExpand(shouldExpand) ;
						}
					}else {
						// Collapsed: a fast downward fling expands; any other release snaps by
						// position.
						if (yvel > 0 && yVAbs > minSpeedDP) {
							setExpand(true) ;
						}else {
							setExpand(shouldExpand) ;
						}
					}
				}
			}
			
			@Override
			public int getViewVerticalDragRange(View child) {
				// The vertical drag range equals the top view's height.
				return getTopView().getHeight();
			}
		}) ;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand ;
		if (isExpand) {
			dragViewTop = getTopView().getHeight() ;
		}else {
			dragViewTop = topOffset ;
		}
		// smoothSlideViewTo returns true when the view still has to move; computeScroll then keeps
		// the animation going.
		if (viewDragHelper.smoothSlideViewTo(getDragView(), 0, dragViewTop)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		requestLayout() ;
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame advances the settle animation and schedules another until it ends.
		if (viewDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
	
	public View getTopView() {
		if (topView == null) {
			topView = getChildAt(0) ;
		}
		return topView ;
	}
	
	public View getDragView() {
		if (dragView == null) {
			dragView = getChildAt(1) ;
		}
		return dragView ;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Skipped until the top view has been measured, since both positions depend on its height.
		if (getTopView().getHeight() > 0) {
			View dragView = getDragView() ;
			if (isExpand()) {
				dragView.layout(0, getTopView().getHeight(), r - l, getHeight()) ;
			}else {
				dragView.layout(0, topOffset, r - l, getHeight()) ;
			}
			int dragHeight = getHeight() - topOffset - 1 ;	// -1 为了防止topview 与 dragview 之间出现分隔线
			// For example, a layout 800 tall with topOffset 40 gives a drag view height of 759.
			setDragViewHeight(dragHeight) ;
		}
	}

	private void setDragViewHeight(int dragHeight) {
		// The height is changed only when it differs, so the requestLayout here does not repeat on
		// every layout pass.
		if (getDragView().getHeight() != dragHeight) {
			getDragView().getLayoutParams().height = dragHeight ;
			requestLayout() ;
		}
	}


	public boolean isExpand() {
		return isExpand ;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		viewDragHelper.processTouchEvent(event) ;
		// Always consumed so the helper receives the whole gesture after capture.
		return true ;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			preX = ev.getX() ;
			preY = ev.getY() ;
			preDragDirection = DragDirection.NONE ;
			break;
		case MotionEvent.ACTION_MOVE:
			// preY is set only on ACTION_DOWN, so the direction is measured from the touch-down
			// point, not from the previous move.
			if (ev.getY() > preY) {
				preDragDirection = DragDirection.DOWN ;
			}else if (ev.getY() < preY) {
				preDragDirection = DragDirection.UP ;
			}else {
				preDragDirection = DragDirection.NONE ;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			preDragDirection = DragDirection.NONE ;
			break;
		}
		// Interception is left to the helper, which intercepts once a drag of the drag view
		// starts.
		return viewDragHelper.shouldInterceptTouchEvent(ev) ;
	}
	
	public DragDirection getDragDirection() {
		return dragDirection ;
	}
	
	public interface OnDragingListener {
		public void onDraging(DragDirection dragDirection) ;
	}
	
}
