package com.obdero.customeview.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing for a list (spanCount 1) or grid: space pixels below every item and, in a grid,
 * between and beside the columns. Items before {@link #setFirstPosition the first position}
 * (headers) get no spacing.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;
    private int firstPosition;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = Math.max(1, spanCount);
    }

    /**
     * The adapter position of the first spaced item; earlier items get no spacing.
     */
    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < firstPosition) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.bottom = space;
        if (spanCount == 1) return;
        int column;
        Object lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (lp instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else {
            column = (position - firstPosition) % spanCount;
        }
        // Each column gives up the same width: the outer edges get space, the gaps space too.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
    }
}
