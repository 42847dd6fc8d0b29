/*
 * Shows fixed header and footer views around another adapter's rows by handing RecyclerView a
 * HeaderFooterAdapter instead of the adapter itself. Whole-list positions run: headers 0..h-1,
 * then the inner rows h..h+n-1 (inner position = position - h), then the footers. Each header or
 * footer view gets its own view type from typedViews, and onCreateViewHolder wraps that very view
 * in a holder. The inner adapter's change notices are relayed through the wrapper's observer,
 * while any header or footer change rebinds everything. The inner adapter's own view types must
 * stay out of the range starting at TYPE_BASE.
 */
package com.galrafen.beauty.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views before and footer views after the rows of its adapter.
 * <p>
 * Positions are those of the whole list, headers included: the adapter sees item i at
 * getHeaderViewsCount() + i, and the change notices the adapter sends are passed on unchanged, so
 * they must use whole-list positions too.
 */
public class RecyclerViewWithHeader extends RecyclerView {
    /**
     * View types of header and footer views: TYPE_BASE + index in typedViews, so a view keeps its
     * type when it is removed and added again.
     */
    private static final int TYPE_BASE = Integer.MIN_VALUE / 2;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Grows only: a view keeps its index for the life of this object, including after it is
     * removed from headers or footers.
     */
    private final List<View> typedViews = new ArrayList<>();
    /**
     * inner is the caller's adapter; wrapper is the adapter RecyclerView actually holds, and it is
     * non-null exactly when inner is.
     */
    private Adapter inner;
    private HeaderFooterAdapter wrapper;

    public RecyclerViewWithHeader(Context context) {
        super(context);
    }

    public RecyclerViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps the adapter so the header and footer views come before and after its rows.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the previous wrapper's observer, so the old adapter's change notices stop
        // reaching the list.
        if (inner != null) {
            inner.unregisterAdapterDataObserver(wrapper.observer);
        }
        inner = adapter;
        // A new wrapper, with its own observer, for each adapter.
        wrapper = adapter == null ? null : new HeaderFooterAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(wrapper.observer);
        }
        // RecyclerView itself holds the wrapper, so getAdapter returns the wrapper and
        // getAdapterEx returns the inner adapter.
        super.setAdapter(wrapper);
    }

    /**
     * The adapter given to setAdapter, without the header and footer views.
     */
    public Adapter getAdapterEx() {
        return inner;
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        headersOrFootersChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        headersOrFootersChanged();
    }

    public void removeFooterView(View view) {
        // Only a footer that was actually present triggers a rebind.
        if (footers.remove(view)) {
            headersOrFootersChanged();
        }
    }

    /**
     * Rebinds the whole list rather than animating: a footer removed and added again at once
     * must not be shown twice while its removal animates.
     */
    private void headersOrFootersChanged() {
        // Before setAdapter there is nothing to notify; getItemCount reads the lists live once an
        // adapter is set.
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * Whether the whole-list position holds a footer view.
     */
    public boolean isFooter(int position) {
        // Example: 1 header, 3 rows and 2 footers put the footers at positions 4 and 5.
        return position >= headers.size() + innerCount() && position < headers.size() + innerCount() + footers.size();
    }

    private int innerCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    private boolean isHeaderFooterType(int viewType) {
        return viewType >= TYPE_BASE && viewType < TYPE_BASE + typedViews.size();
    }

    private class HeaderFooterAdapter extends Adapter<ViewHolder> {

        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change in the inner adapter rebinds the whole list, headers included.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with h = 2 and n = 5: position 1 is header 1, position 4 is inner row 2, and
            // position 7 is footer 0.
            int h = headers.size();
            int n = innerCount();
            View view;
            if (position < h) {
                view = headers.get(position);
            } else if (position >= h + n) {
                view = footers.get(position - h - n);
            } else {
                return inner.getItemViewType(position - h);
            }
            // The type is assigned the first time a view is asked about, so each header or footer
            // view object has exactly one type.
            int index = typedViews.indexOf(view);
            if (index < 0) {
                typedViews.add(view);
                index = typedViews.size() - 1;
            }
            return TYPE_BASE + index;
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (!isHeaderFooterType(viewType)) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // The view type maps back to the single view object, so at most one holder can show it
            // at a time.
            View view = typedViews.get(viewType - TYPE_BASE);
            // A View can have only one parent. If it is still attached to a different ViewGroup it
            // is detached first; it is left alone if it already sits in this RecyclerView.
            if (view.getParent() instanceof ViewGroup && view.getParent() != RecyclerViewWithHeader.this) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer holders need no binding because their content is the view itself;
            // inner rows are bound with the header count taken off.
            if (!isHeaderFooterType(holder.getItemViewType())) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isHeaderFooterType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // Under a StaggeredGridLayoutManager, a header or footer spans every column
                // instead of taking one cell.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            // The inner adapter only gets holders it created, so header and footer holders are not
            // passed on.
            if (!isHeaderFooterType(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!isHeaderFooterType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
