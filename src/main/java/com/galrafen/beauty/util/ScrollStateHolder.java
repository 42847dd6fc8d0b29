/*
 * Remembers the scroll position of RecyclerViews, keyed by an integer the caller chooses, and
 * scrolls them back later. setupStateHolder installs a listener that saves the first visible item
 * and its left edge whenever scrolling stops. restoreState reads that pair back, defaulting to
 * item 0 at offset 0, and scrolls there. The pairs live in this holder's SparseArray, so the same
 * holder instance must be kept between saving and restoring.
 */
package com.galrafen.beauty.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

/**
 * 简单的Recycleview滚动状态保存器
 */
public class ScrollStateHolder {
    /**
     * 保存recyleview滚动状态的集合,
     * 这里每一项为一个数组，
     * 数组第一项保存第一个可见的item的position，
     * 第二项保存第一个可见的item的left
     */
    private SparseArray<int[]> recyleScrollState = new SparseArray<>();

    /**
     * A new pair overwrites any earlier pair for the same key. If no view exists at the first
     * visible position, for example in an empty list where that position is -1, the lookup throws,
     * the exception is printed and the previous pair is kept.
     */
    private void sycnScrollState(RecyclerView recyclerView, int position) {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                    int firstVisItem = lm.findFirstVisibleItemPosition();
                    // The pair is replayed verbatim on restore: a saved {12, -40} becomes
                    // scrollToPositionWithOffset(12, -40).
                    int offset = lm.findViewByPosition(firstVisItem).getLeft();
                    recyleScrollState.put(position, new int[]{firstVisItem, offset});
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gm = (GridLayoutManager) layoutManager;
                    int firstVisItem = gm.findFirstVisibleItemPosition();
                    int offset = gm.findViewByPosition(firstVisItem).getLeft();
                    recyleScrollState.put(position, new int[]{firstVisItem, offset});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化recycleRview的状态保存器
     *
     * @param recyclerView
     * @param position     recycleview的唯一标志
     */
    public void setupStateHolder(RecyclerView recyclerView, final int position) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Saving only on SCROLL_STATE_IDLE records where a drag or fling finally settled,
                // not every intermediate frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sycnScrollState(recyclerView, position);
                }
            }
        });
    }

    /**
     * 将Recycleview设置到上一次保存的滚动状态
     *
     * @param recyclerView
     * @param position
     */
    public void restoreState(RecyclerView recyclerView, int position) {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // A key that was never saved yields {0, 0}, so the list is scrolled to its top.
                int[] ps = getScrollPositionAndOffset(position);
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                    lm.scrollToPositionWithOffset(ps[0], ps[1]);
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gm = (GridLayoutManager) layoutManager;
                    gm.scrollToPositionWithOffset(ps[0], ps[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化状态保存器，并且恢复上一次滚动状态
     *
     * @param recyclerView
     * @param position
     */
    public void setupAndRestore(RecyclerView recyclerView, int position) {
        // Installs the saver and then restores. Both steps use the same key, so later idle scrolls
        // update the pair that was just replayed.
        setupStateHolder(recyclerView, position);
        restoreState(recyclerView, position);
    }

    /**
     * @param position
     * @return position：首个可见的item的position，offset：首个可见的item的left
     */
    public int[] getScrollPositionAndOffset(int position) {
        // The stored array itself is returned, so writing into it changes the saved state.
        int[] ps = recyleScrollState.get(position);
        if (ps == null) {
            ps = new int[]{0, 0};
        }
        return ps;
    }
}
