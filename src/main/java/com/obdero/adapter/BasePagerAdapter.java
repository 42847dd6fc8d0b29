package com.obdero.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A PagerAdapter with one page per list item. Subclasses build the pages in instantiateItem.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> mData;

    public BasePagerAdapter(List<T> data) {
        this.mData = data;
    }

    /**
     * Replaces the list; every page is built again.
     */
    public void setDataList(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: after a data change no old page is kept.
        return POSITION_NONE;
    }
}
