/*
 * Shows each item of a ListAdapter as a child view, side by side in one row, and scrolls that row
 * sideways by a pixel offset. setAdapter and the data-set observer both rebuild every child from
 * scratch. onMeasure adds the children's widths into contentWidth, scrollBy uses that total to
 * keep the offset in range, and onLayout places the children shifted left by the offset. One
 * GestureDetector handles touches: drags change the offset and request a layout, and single taps
 * are matched to the child under the finger and reported as item clicks.
 */
package com.obdero.customeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views out in one row and scrolls sideways by dragging. Taps
 * on an item reach the OnItemClickListener. All items are built at once (no view recycling),
 * which suits the short lists it is used for.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * scrollOffset is how many pixels the row is shifted left, kept between 0 and the overflow
     * computed in scrollBy; contentWidth is the sum of the children's measured widths, refreshed
     * on every onMeasure.
     */
    private int scrollOffset, contentWidth;
    /**
     * X of the last ACTION_DOWN seen while intercepting, the reference point for the touch-slop
     * test.
     */
    private float downX;
    private final int touchSlop;
    private final GestureDetector gestureDetector;
    /**
     * Any change or invalidation of the adapter's data rebuilds every child, because no views are
     * reused.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes the detector keep tracking the gesture, so it goes on
                // to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current x, so dragging the finger left gives a
                // positive dx, a larger offset and later items coming into view.
                scrollBy((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are laid out at their scrolled positions, so their left and right edges
                // compare directly with the tap's view x. Index i is also the adapter position,
                // because rebuild adds exactly one child per item in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching from the old adapter stops its data changes from rebuilding this view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // A new adapter starts scrolled fully to the left.
        scrollOffset = 0;
        rebuild();
    }

    private void rebuild() {
        // The InLayout variants skip a layout request for each change; a single requestLayout
        // follows at the end instead. AdapterView's plain addView throws, so it cannot be used
        // here.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // No convert view is passed, so the adapter inflates a new view for every item each
            // time.
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            // Items without their own params get their natural width and the full height.
            addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Position is taken as a child index. Because getLeft already includes the current offset,
        // the difference is the distance still to scroll. For example, with offset 100, no padding
        // and the child at content x 300, getLeft is 200 and the new offset becomes 300, clamped
        // by scrollBy.
        View child = getChildAt(position);
        if (child != null) scrollBy(child.getLeft() - getPaddingLeft());
    }

    private void scrollBy(int dx) {
        // Overflow of the content past the inner width. Content 1000 in a 400 px view with 20 px
        // padding on each side leaves 360 inside, so the maximum is 640; content that fits gives
        // 0.
        int max = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        int offset = Math.max(0, Math.min(max, scrollOffset + dx));
        // A layout is requested only when the clamped offset actually moves.
        if (offset != scrollOffset) {
            scrollOffset = offset;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children without a fixed height are measured against the parent's height spec minus
        // vertical padding, as WRAP_CONTENT.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                LayoutParams.WRAP_CONTENT);
        int maxHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is honoured exactly. Any other width, MATCH_PARENT included, is left
            // unspecified, so the child takes its natural width.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The view may resolve narrower than its content; scrollBy's range then covers the
        // difference.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first child starts at the left padding, moved left by the scroll offset.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /**
     * The detector is fed events while they are only being watched, so it has seen the DOWN by the
     * time a drag is intercepted and later events arrive through onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture over once it turns into a sideways drag, so children keep their taps.
        gestureDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // Only a MOVE more than touchSlop from the down point is taken over. DOWN and UP go on to
        // the children, so taps inside them still work.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles drags and taps first; the base handler gets the event only if the
        // detector did not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
