/*
 * A FrameLayout whose child 0 is a header and whose child 1 is a panel dragged vertically over it
 * through ViewDragHelper. The panel rests either expanded, with its top at the header's bottom, or
 * collapsed, with its top at topOffset; on release it snaps to one of the two by fling speed or
 * position. onInterceptTouchEvent records the finger direction so the drag clamp can consult an
 * IScrollable, and each drag step reports its direction to an OnDragingListener. setExpand starts
 * the slide, computeScroll drives it, and onLayout places the panel from isExpand.
 */
package com.galrafen.beauty.ui;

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

import com.galrafen.beauty.myinterface.IScrollable;

public class DragTopLayout extends FrameLayout{
    /**
     * Collapsed top of the panel in pixels; init overwrites any earlier value with 40dp.
     */
    private int topOffset;//pixel
    /**
     * Starts true, so the first layout puts the panel below the header.
     */
    private boolean isExpand = true;
    private OnDragingListener dragingListener;
    private static final String TAG = "DragTopLayout";
    /**
     * 推拽上下 事件
     */
    public enum DragDirection{
        UP("UP"),DOWN("DOWN"),NONE("NONE");
        private  String name;
        DragDirection(String name) {
            this.name = name;
        }
        @Override
        public String toString() {
            return name + "";
        }
    }

    public interface OnDragingListener {
        void onDraging(DragDirection dir);
    };

    /**
     * Optional; when null, a downward drag is limited only by the header height.
     */
    public void setScrollable(IScrollable scrollable) {
        this.scrollable = scrollable;
    }

    private IScrollable scrollable;
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setDragingListener(OnDragingListener dragingListener) {
        this.dragingListener = dragingListener;
    }

    /**
     * Created in init, so setExpand, touch handling and computeScroll need onFinishInflate to have
     * run.
     */
    ViewDragHelper viewDragHelper;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragTopLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Caches the first two children as header and panel, so both must be inflated before this
     * runs.
     */
    private void init()
    {
        topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        topView = getChildAt(0);
        dragView = getChildAt(1);

        viewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            // Only the panel can be grabbed; touches on the header never start a drag.
            @Override
            public boolean tryCaptureView(View child, int pointerId) {

                return child == getDragView();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if(child == getTopView())
                {
                    if(dy<0)//往上
                    {
                        top = Math.max(top, -getTopView().getHeight());
                    }
                    else//往下
                    {
                        top = Math.min(top, topOffset);
                    }
                }
                else if(child == getDragView())
                {
                    // Moving up, the panel stops at topOffset; for example, with topOffset 120 a
                    // requested top of 80 becomes 120.
                    if(dy<0)//往上
                    {
                        dragViewTop = Math.max(top, topOffset);
                    }
                    else
                    {
                        // When the panel is collapsed, the finger moves down and the scrollable
                        // can still scroll up, the panel is capped at topOffset so the list
                        // scrolls first; otherwise it may drag down to the header's bottom.
                        if(scrollable != null && scrollable.canScrollVertically(-1) && DragDirection.DOWN.equals(preDragDirection) && !isExpand())//控件不再底部可继续往下滑动
                        {
                            dragViewTop = Math.min(top, topOffset);//不动

                        }
                        else
                        {
                            dragViewTop = Math.min(top, getTopView().getHeight());
                        }
                    }
                    // dragViewTop keeps the clamped top, and onViewReleased reads it to choose the
                    // resting state.
                    top = dragViewTop;
                }

                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // A dy of 0 counts as UP.
                if(dy>0)//往下滚动
                {
                    dragDirection = DragDirection.DOWN;
                }else{
                    dragDirection = DragDirection.UP;
                }

                if(dragingListener != null) {
                    dragingListener.onDraging(dragDirection);
                }

                if(changedView == dragView)
                {
                    // Lays the panel out from its new top to the container bottom, so its bottom
                    // edge stays fixed and its height changes with the drag.
                    dragView.layout(0, top, getWidth(), getHeight());
                }

                super.onViewPositionChanged(changedView, left, top, dx, dy);
                Log.d(TAG,String.format("onViewPositionChanged left=%d, top=%d, dx=%d, dy=%d",left,top,dx,dy));
            }

            // Uses the header height as the vertical drag range for any child.
            @Override
            public int getViewVerticalDragRange(View child) {
                return getTopView().getHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel)
            {
                dragDirection = DragDirection.NONE;

                if(dragingListener != null) {
                    dragingListener.onDraging(dragDirection);
                }

                if(releasedChild == getDragView())
                {
                    Log.d(TAG,String.format("onViewReleased DragView xvel=%f, yvel=%f",xvel,yvel));
                    // Converts a fling threshold of 1000dp per second into pixels for comparison
                    // with the velocity.
                    float windowScaleToRelease= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1000, getResources().getDisplayMetrics());

                    // Magnitude of the vertical velocity, compared against the fling threshold.
                    float absxvel = Math.abs(yvel);
                    // Example: a 600 px header with topOffset 120 gives halfRange 240. A release
                    // with top above 360 (topOffset + halfRange) collapses; below it expands.
                    int halfRange = (getTopView().getHeight() - topOffset) / 2;
                    boolean canExpand = topOffset + halfRange < dragViewTop;

                    // When expanded, a fast upward fling collapses the panel; when collapsed, a
                    // fast downward fling expands it; any other release picks the state by
                    // position. For example, with a 3000 px/s threshold, a yvel of -3500 collapses
                    // an expanded panel even if its top is below the midpoint.
                    if(isExpand()) {
                        if(yvel < 0 && absxvel > windowScaleToRelease)//关闭
                        {
                            setExpand(false);
                        }
                        else {
                            setExpand(canExpand);
                        }
                    }
                    else
                    {
                        if(yvel >0 && absxvel > windowScaleToRelease)//展开
                        {
                            setExpand(true);
                        }
                        else {
                            setExpand(canExpand);
                        }
                    }
                }
            }
        });
    }

    private int dragViewTop = 0;

    /**
     * Sets the target top (the header height when expanded, topOffset when collapsed) and starts a
     * smooth slide, which computeScroll continues frame by frame.
     */
    public void setExpand(boolean isExpand)
    {
        this.isExpand = isExpand;

        if(isExpand)
        {
            dragViewTop = getTopView().getHeight();
        }
        else
        {
            dragViewTop = topOffset;
        }
        if (viewDragHelper.smoothSlideViewTo(getDragView(), 0, dragViewTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        requestLayout();
    }

    /**
     * Advances the settle animation one step and asks for another frame until it ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if(viewDragHelper.continueSettling(true)){
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    /**
     * Hands every touch to ViewDragHelper and always consumes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        return true;
    }

    private float preX;
    private float preY;
    /**
     * Direction of the latest move relative to the down point, read by the drag clamp; it is reset
     * to NONE on down, up and cancel.
     */
    private DragDirection preDragDirection;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (MotionEventCompat.getActionMasked(ev))
        {
            case MotionEvent.ACTION_DOWN:
            {
                preX = ev.getX();
                preY = ev.getY();
                preDragDirection = DragDirection.NONE;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                preDragDirection = DragDirection.NONE;
                break;

            case MotionEvent.ACTION_MOVE:
            {
                if(ev.getY()>preY)
                {
                    preDragDirection = DragDirection.DOWN;
                }
                else if(ev.getY()<preY)
                {
                    preDragDirection = DragDirection.UP;
                }
                else
                {
                    preDragDirection = DragDirection.NONE;
                }

                break;
            }
        }
        // Direction tracking alone never intercepts; ViewDragHelper decides.
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    private View topView;
    private View dragView;


    /**
     * Falls back to child 0 when init has not cached it yet.
     */
    public View getTopView() {
        if(topView == null)
        {
            topView = getChildAt(0);
        }
        return topView;
    }

    public View getDragView() {
        if(dragView == null)
        {
            dragView = getChildAt(1);
        }
        return dragView;
    }


    /**
     * Places nothing until the header has a height. It then places the panel at the header bottom
     * or at topOffset and sizes it to the space below topOffset minus one pixel; for example,
     * height 1000 with topOffset 120 gives 879.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(getTopView().getHeight()>0) {
            View drawlayout = getDragView();
            if(isExpand()) {
                drawlayout.layout(0, getTopView().getHeight(), r - l, getHeight());
            }
            else
            {
                drawlayout.layout(0, topOffset, r - l, getHeight());
            }
            setDragViewHeight(getHeight() - topOffset - 1);
        }
    }

    /**
     * Changes the height only when it differs, so the requestLayout it triggers does not repeat
     * onLayout endlessly.
     */
    private void setDragViewHeight(int height)
    {
        if(getDragView().getHeight() != height) {
            getDragView().getLayoutParams().height = height;
            requestLayout();
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * UP or DOWN while dragging, NONE after release, and null before any drag.
     */
    private DragDirection dragDirection;
    public DragDirection getDragDirection() {
        return dragDirection;
    }
}
