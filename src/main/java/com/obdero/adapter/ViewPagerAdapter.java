/*
 * PagerAdapter base that builds page views through newView, caches them by pager position and can
 * present the data as an endless loop. In loop mode getCount reports a million positions,
 * caculateDataPos maps a pager position back to a data index by modulo, and convertToMidPos picks
 * a position near the middle with the same data index so the user can swipe either way.
 * getItemPosition always answers POSITION_NONE, so every notifyDataSetChanged makes the pager
 * rebuild its pages, which is how setDataList and notifyUpdateView take effect.
 */
package com.obdero.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerAdapter<T> extends PagerAdapter {
    protected List<T> mData;
    /**
     * Views are cached by pager position. Without looping, destroyItem only detaches them, so each
     * one is kept for reuse; a looping pager has a million positions and drops each one it destroys.
     */
    protected SparseArray<View> mViews;
    private boolean isLoop;

    public abstract View newView(int i, ViewGroup viewGroup);

    public ViewPagerAdapter() {
        this.mData = null;
        this.mViews = new SparseArray<>();
    }

    public ViewPagerAdapter(boolean isLoop) {
        this();
        this.isLoop = isLoop;
    }

    public void setDataList(List<T> list) {
        this.mData = list;
        // Cached views belong to the old list, so they are dropped before notifying; otherwise
        // instantiateItem would hand back stale pages.
        this.mViews.clear();
        notifyDataSetChanged();
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.mViews.get(position);
        if (view == null) {
            view = newView(position, container);
            this.mViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    public void notifyUpdateView(int position) {
        View view = this.mViews.get(position);
        // updateView gets null when the position has no cached view; the default returns its
        // argument unchanged, so a subclass overrides it to rebind or replace the page.
        View newView = updateView(view, position);
        this.mViews.put(position, newView);
        notifyDataSetChanged();
    }

    public View updateView(View view, int position) {
        return view;
    }

    public T getItem(int position) {
        // With 3 items, pager position 7 gives data index 7 % 3 = 1.
        int realPosition = caculateDataPos(position);
        return this.mData.get(realPosition);
    }

    public int caculateDataPos(int position) {
        // -2 stands for an empty list.
        return getDataList().size() <= 0 ? -2 : position % getDataList().size();
    }

    public int convertToMidPos(int pos) {
        int count = getDataList().size();
        if (count > 1) {
            int realPosInPage = pos % count;
            int midPos = getCount() / 2;
            // With 3 items and 1000000 positions, midPos is 500000 and midPos % 3 is 2, so pos 4
            // (index 1) maps to 499999; index 0 goes through the index-1 position minus one,
            // giving 499998.
            return realPosInPage == 0 ? convertToMidPos(1) - 1 : midPos - (midPos % count) + realPosInPage;
        } else if (count == 1) {
            return 0;
        } else {
            return -2;
        }
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (this.isLoop) {
            this.mViews.remove(position);
        }
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        if (this.mData == null || this.mData.size() == 0) {
            return 0;
        }
        if (this.isLoop) {
            // A single item is not looped, so the pager has no copies of it to swipe to.
            if (this.mData.size() == 1) {
                return 1;
            }
            return 1000000;
        }
        return this.mData.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public List<T> getDataList() {
        if (this.mData == null) {
            this.mData = new ArrayList();
        }
        return this.mData;
    }
}
