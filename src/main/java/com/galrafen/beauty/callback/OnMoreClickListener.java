/*
 * Callback for a "more" click, passing the item and its recycler view holder.
 */
package com.galrafen.beauty.callback;

import android.support.v7.widget.RecyclerView;

public interface OnMoreClickListener<T> {
    void onMoreClick(T t, RecyclerView.ViewHolder holder);
}
