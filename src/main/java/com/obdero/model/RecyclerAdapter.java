/*
 * Generic adapter base that holds the owning Activity, a data container of any type, and optional
 * click and long-click listeners. Subclasses supply item access and container edits, plus
 * onInitDataContainer, which getDatas calls to create the container the first time it is null.
 * setDatas swaps the container and by default calls notifyDataSetChanged. onBindViewHolder wires
 * the listeners onto each bound item view, so subclasses that override it must call super to keep
 * that wiring.
 */
package com.obdero.model;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * RecyclerView适配器基类,维护数据容器以及条目的点击和长按监听
 *
 * @param <DATA>
 */
public abstract class RecyclerAdapter<DATA, DATA_CONTAINER> extends RecyclerView.Adapter {
    private Activity activity;
    private DATA_CONTAINER datas;
    private OnItemClickLitener onItemClickLitener;
    private OnItemLongClickLitener onItemLongClickLitener;

    public RecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    public RecyclerAdapter(Activity activity, DATA_CONTAINER datas) {
        this.activity = activity;
        this.datas = datas;
    }

    public abstract DATA getItem(int position);

    public abstract boolean isEmpty();

    public void add(DATA data) {
        // Appends by inserting at index getItemCount(), the position just past the last item.
        add(getItemCount(), data);
    }

    public abstract void add(int index, DATA data);

    public abstract void addAll(DATA_CONTAINER data);

    public abstract void addAll(int index, DATA_CONTAINER data);

    public abstract void remove(DATA data);

    public abstract void removeAll();

    public abstract void removeAll(DATA_CONTAINER data);

    protected abstract DATA_CONTAINER onInitDataContainer();

    /**
     * 数据容器为空时通过onInitDataContainer创建
     **/
    public DATA_CONTAINER getDatas() {
        if (datas == null) datas = onInitDataContainer();
        return datas;
    }

    public void setDatas(DATA_CONTAINER datas) {
        setDatas(datas, true);
    }

    public void setDatas(DATA_CONTAINER datas, boolean callNotify) {
        this.datas = datas;
        if (callNotify) notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            //添加点击和长按事件
            if (onItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because the listener may have been set to
                        // null after this bind.
                        if (onItemClickLitener != null) {
                            // getLayoutPosition is read when the event fires rather than taken
                            // from the bound position, so it reflects the item's current place.
                            onItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                        }
                    }
                });
            } else viewHolder.itemView.setOnClickListener(null);

            if (onItemLongClickLitener != null) {
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemLongClickLitener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    }
                });
            } else viewHolder.itemView.setOnLongClickListener(null);

        }

    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public OnItemClickLitener getOnItemClickLitener() {
        return onItemClickLitener;
    }

    public void setOnItemLongClickLitener(OnItemLongClickLitener onItemLongClickLitener) {
        this.onItemLongClickLitener = onItemLongClickLitener;
    }

    public OnItemLongClickLitener getOnItemLongClickLitener() {
        return onItemLongClickLitener;
    }

    protected int dp2Px(float dp) {
        // Converts using the activity's display density and then truncates; at density 2.0, 8.4dp
        // gives 16.8 and then 16. This needs a non-null activity.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    public Activity getActivity() {
        return activity;
    }

}
