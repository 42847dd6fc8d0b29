/*
 * Base for list adapters where getView creates a row through onCreateViewHolder only when no
 * recycled view is passed in, then binds it with onBindViewHolder on every call, so inflated rows
 * are reused.
 */
package com.obdero.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter<T> extends MyBaseAdapter<T> {
    protected Activity mContext;

    protected abstract void onBindViewHolder(int i, View view, ViewGroup viewGroup);

    protected abstract View onCreateViewHolder(int i, ViewGroup viewGroup);

    public Activity getActivity() {
        return this.mContext;
    }

    public BaseListAdapter() {
    }

    public BaseListAdapter(List<T> data) {
        this.mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // mContext is set only when a new row is created, so getActivity returns null until
            // the first getView call without a convertView.
            this.mContext = (Activity) parent.getContext();
            convertView = onCreateViewHolder(position, parent);
        }
        onBindViewHolder(position, convertView, parent);
        return convertView;
    }
}
