/*
 * A List-backed adapter whose container is an ArrayList created on first access, so getDataList
 * never yields null through getDatas. Reads are range-checked, and writes go straight to that list
 * and skip null items. None of the writes notify the RecyclerView, so callers must call a notify
 * method afterwards.
 */
package com.obdero.adapter;

import android.app.Activity;

import com.obdero.model.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerAdapter<T, List<T>> {

    public BaseRecyclerAdapter(Activity activity) {
        super(activity);
    }

    public BaseRecyclerAdapter(Activity activity, List<T> datas) {
        super(activity, datas);
    }

    @Override
    protected List<T> onInitDataContainer() {
        // Called lazily by getDatas the first time the container is null.
        return new ArrayList();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions yield null instead of throwing; with three items, position 3
        // returns null.
        return position < 0 || position >= getItemCount() ? null : getDataList().get(position);
    }

    @Override
    public boolean isEmpty() {
        List<T> datas = getDataList();
        return datas == null || datas.size() == 0;
    }

    /**
     * 设置数据,由callNotify决定是否调用notifyDataSetChanged
     */
    public void setDataList(List<T> data, boolean callNotify) {
        setDatas(data, callNotify);
    }

    @Override
    public void add(T data) {
        // Appends directly rather than going through the base add(index, data).
        if (data != null) getDataList().add(data);
    }

    @Override
    public void add(int index, T data) {
        if (data != null) getDataList().add(index, data);
    }

    @Override
    public void addAll(List<T> data) {
        if (data != null) getDataList().addAll(data);
    }

    @Override
    public void addAll(int position, List<T> data) {
        if (data != null) getDataList().addAll(position, data);
    }

    @Override
    public void remove(T data) {
        if (data != null) getDataList().remove(data);
    }

    @Override
    public void removeAll() {
        getDataList().clear();
    }

    @Override
    public void removeAll(List<T> data) {
        getDataList().removeAll(data);
    }

    @Override
    public int getItemCount() {
        List<T> datas = getDataList();
        return datas == null ? 0 : datas.size();
    }

    /**
     * @see #setDataList(List, boolean)
     */
    public void setDataList(List<T> dataList) {
        // Stores the given list itself and notifies, so later add and remove calls change the
        // caller's list.
        setDatas(dataList);
    }

    /**
     * @see #getDatas()
     */
    public List<T> getDataList() {
        return getDatas();
    }

}
