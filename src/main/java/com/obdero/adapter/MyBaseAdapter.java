package com.obdero.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter backed by a java.util.List. A null list counts as empty. The add and remove
 * methods only change the list, so the caller notifies the adapter afterwards.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected List<T> mData;

    /**
     * Replaces the list and refreshes the views.
     */
    public void setDataList(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        if (mData == null) mData = new ArrayList<>();
        return mData;
    }

    public void add(T item) {
        getDataList().add(item);
    }

    public void add(int index, T item) {
        getDataList().add(index, item);
    }

    public void addAll(List<T> items) {
        if (items != null) getDataList().addAll(items);
    }

    public void remove(T item) {
        getDataList().remove(item);
    }

    /**
     * Starts a new empty list; the list handed in before is left as it is.
     */
    public void removeAll() {
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Out-of-range positions give null.
     */
    @Override
    public T getItem(int position) {
        return position < 0 || position >= getCount() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
