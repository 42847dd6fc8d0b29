/*
 * Works as a RecyclerView ItemDecoration. getItemOffsets reserves room beside each item, and
 * onDraw paints the divider into that room. Both decide per item from its adapter position, the
 * item count and the showFlag bits. The thickness comes from size() each time, so reserved space
 * and drawn bounds match. Orientation is compared with LinearLayoutManager.VERTICAL, and any other
 * value is treated as horizontal.
 */
package com.obdero.customeview.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the items of a vertical (orientation 1) or horizontal (0) linear
 * list. By default only the gaps between items get one; {@link #setShowFlag} can add one before
 * the first and after the last item. The divider's thickness is its intrinsic height (vertical)
 * or width (horizontal).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Independent bits tested with a mask; SHOW_BEGIN is the sign bit, so that constant is
     * negative, which the non-zero tests handle the same way.
     */
    private static final int SHOW_BEGIN = 0x80000000;
    private static final int SHOW_MIDDLE = 0x20000000;
    private static final int SHOW_END = 0x10000000;

    private final int orientation;
    private Drawable divider;
    /**
     * By default only the gaps between items get a divider.
     */
    private int showFlag = SHOW_MIDDLE;

    /**
     * Uses the theme's list divider.
     */
    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // If the theme defines no listDivider, the drawable is null; size() then returns 0 and
        // neither draw method paints.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation, context.getResources().getDrawable(drawableId));
    }

    public DividerItemDecoration(Context context, int orientation, Drawable drawable) {
        this.orientation = orientation;
        this.divider = drawable;
    }

    /**
     * A plain divider of dividerColor, dividerSize pixels thick.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        GradientDrawable d = new GradientDrawable();
        d.setColor(dividerColor);
        // Both dimensions are set so the intrinsic height and width both equal dividerSize,
        // whichever orientation reads them.
        d.setSize(dividerSize, dividerSize);
        this.divider = d;
    }

    /**
     * Which dividers show, as bits: 0x80000000 before the first item, 0x20000000 between items,
     * 0x10000000 after the last item.
     */
    public void setShowFlag(int showFlag) {
        // Combine bits with |. For example, 0x80000000 | 0x20000000 adds a divider before the
        // first item as well as between items; 0 shows none.
        this.showFlag = showFlag;
    }

    public Drawable getDivider() {
        return divider;
    }

    protected boolean showBegin() {
        return (showFlag & SHOW_BEGIN) != 0;
    }

    protected boolean showMiddle() {
        return (showFlag & SHOW_MIDDLE) != 0;
    }

    protected boolean showEnd() {
        return (showFlag & SHOW_END) != 0;
    }

    private int size() {
        if (divider == null) return 0;
        // Drawables without an intrinsic size report −1, so the value is floored at 0 to keep
        // offsets and bounds from going negative.
        return Math.max(0, orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Only the first item can get a leading divider. With 3 items, position 0 gets before and
        // after, position 1 gets after from showMiddle, and position 2, the last, gets after only
        // if showEnd.
        int before = position == 0 && showBegin() ? size() : 0;
        int after = position < count - 1 ? (showMiddle() ? size() : 0) : (showEnd() ? size() : 0);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists take the space above and below the item; horizontal lists take it
            // left and right.
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws the dividers of a vertical list, across the list's width inside its padding.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        if (divider == null) return;
        // Dividers run across the list's width, excluding its horizontal padding.
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Measured from the outer edge of the top margin, so the divider lands in the space
            // getItemOffsets reserved outside the margin.
            int top = child.getTop() - lp.topMargin;
            if (position == 0 && showBegin()) {
                divider.setBounds(left, top - size(), right, top);
                divider.draw(c);
            }
            // A child that is not last uses the middle bit; the last one uses the end bit.
            if (position < count - 1 ? showMiddle() : showEnd()) {
                int bottom = child.getBottom() + lp.bottomMargin;
                divider.setBounds(left, bottom, right, bottom + size());
                divider.draw(c);
            }
        }
    }

    /**
     * Draws the dividers of a horizontal list, over the list's height inside its padding.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        if (divider == null) return;
        // Dividers run over the list's height, excluding its vertical padding.
        int top = parent.getPaddingTop(), bottom = parent.getHeight() - parent.getPaddingBottom();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Measured from the outer edge of the left margin, matching the offsets reserved for
            // this item.
            int left = child.getLeft() - lp.leftMargin;
            if (position == 0 && showBegin()) {
                divider.setBounds(left - size(), top, left, bottom);
                divider.draw(c);
            }
            // Same middle-or-end choice as the vertical case, placed after the right margin.
            if (position < count - 1 ? showMiddle() : showEnd()) {
                int right = child.getRight() + lp.rightMargin;
                divider.setBounds(right, top, right + size(), bottom);
                divider.draw(c);
            }
        }
    }
}
