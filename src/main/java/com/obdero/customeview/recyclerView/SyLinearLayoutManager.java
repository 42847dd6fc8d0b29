/*
 * Measures a vertical list as the sum of every item's height, measuring each item in turn and
 * handing it back to the recycler. Exact height specs and empty lists are left to
 * LinearLayoutManager.
 */
package com.obdero.customeview.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical LinearLayoutManager for a list nested in another list: unless given an exact
 * height, it makes the list as tall as all its items plus dividerSize pixels between each two,
 * so every item shows without inner scrolling.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    private final int dividerSize;

    public SyLinearLayoutManager(Context context, int dividerSize) {
        super(context, VERTICAL, false);
        this.dividerSize = dividerSize;
        // Auto-measure is turned off so RecyclerView takes its size from the onMeasure below.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        // A fixed height, or no items, needs no summing.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || count == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < count; i++) {
            // Each item is fetched and bound just to measure it, then returned to the recycler.
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // Heights that are not fixed are measured unconstrained, so each item reports its full
            // natural height.
            int childHeightSpec = lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            // Three items of 40, 50 and 40 px with dividerSize 2 and no padding or margins give 40
            // + 52 + 42 = 134.
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + (i > 0 ? dividerSize : 0);
            recycler.recycleView(child);
        }
        // chooseSize keeps an exact spec's size, caps the total at an at-most limit, and otherwise
        // takes the total, never going below the minimum.
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()), chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
