/*
 * Generic RecyclerView adapter base that holds an activity, a data container whose type the
 * subclass chooses, and optional click and long-click listeners. Subclasses supply the empty
 * container through onInitDataContainer and implement the add, remove and lookup operations on it.
 * getDatas creates the container lazily, so code that goes through it never gets null.
 * onBindViewHolder here only wires the listeners, so a subclass that overrides it must call super
 * to keep click handling.
 */
package com.obdero.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.obdero.model.OnItemClickLitener;
import com.obdero.model.OnItemLongClickLitener;

public abstract class RecyclerAdapter<DATA, DATA_CONTAINER> extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_UNKONWN = -1;
    private Activity activity;
    private OnItemClickLitener onItemClickLitener;
    private OnItemLongClickLitener onItemLongClickLitener;
    private DATA_CONTAINER datas;

    public abstract void add(int i, DATA data);

    public abstract void addAll(int i, DATA_CONTAINER data_container);

    public abstract void addAll(DATA_CONTAINER data_container);

    public abstract boolean isEmpty();

    protected abstract DATA_CONTAINER onInitDataContainer();

    public abstract void remove(DATA data);

    public abstract void removeAll();

    public abstract void removeAll(DATA_CONTAINER data_container);

    public RecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    public RecyclerAdapter(Activity activity, DATA_CONTAINER datas) {
        this.activity = activity;
        this.datas = datas;
    }

    /**
     * Appends by passing the current item count as the position; what that position means is left
     * to the subclass's add(int, DATA).
     */
    public void add(DATA data) {
        add(getItemCount(), data);
    }

    public void setDatas(DATA_CONTAINER datas) {
        setDatas(datas, true);
    }

    /**
     * Replaces the container reference outright; passing false lets a caller make several changes
     * and notify once afterwards.
     */
    public void setDatas(DATA_CONTAINER datas, boolean callNotify) {
        this.datas = datas;
        if (callNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null passed to setDatas is replaced by a fresh container from onInitDataContainer on the
     * next access.
     */
    public DATA_CONTAINER getDatas() {
        if (this.datas == null) {
            this.datas = onInitDataContainer();
        }
        return this.datas;
    }

    public abstract DATA getItem(int i);

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Listeners are set or cleared on every bind because a recycled item view still carries
        // the listeners from its previous item.
        if (viewHolder != null) {
            if (this.onItemClickLitener != null) {
                viewHolder.itemView.setOnTouchListener(new OnTouchClickListener(viewHolder.itemView.getContext()) {
                    @Override
                    public void onClick(View v) {
                        // The listener field is re-read at click time, so a listener removed after
                        // binding is not called.
                        OnItemClickLitener listener = RecyclerAdapter.this.onItemClickLitener;
                        if (listener != null) {
                            // getLayoutPosition is read at click time rather than using the bound
                            // position, so the index reported stays current after items move
                            // without a rebind.
                            listener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                        }
                    }
                });
            } else {
                viewHolder.itemView.setOnTouchListener(null);
            }
            if (this.onItemLongClickLitener != null) {
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override // android.view.View.OnLongClickListener
                    public boolean onLongClick(View v) {
                        return RecyclerAdapter.this.onItemLongClickLitener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    }
                });
            } else {
                viewHolder.itemView.setOnLongClickListener(null);
            }
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public OnItemClickLitener getOnItemClickLitener() {
        return this.onItemClickLitener;
    }

    public void setOnItemLongClickLitener(OnItemLongClickLitener onItemLongClickLitener) {
        this.onItemLongClickLitener = onItemLongClickLitener;
    }

    public OnItemLongClickLitener getOnItemLongClickLitener() {
        return this.onItemLongClickLitener;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Multiplies dp by the activity's display density and truncates toward zero, e.g. 10.5 dp at
     * density 2.0 gives 21 px; needs a non-null activity.
     */
    protected int dp2Px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    public Resources getResources() {
        return getActivity().getResources();
    }
}
