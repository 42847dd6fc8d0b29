/*
 * Caches the rank and filter text views of a filter bar row so labels and click handlers can be
 * set directly.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;

public class FilterBarHolder extends RecyclerView.ViewHolder {
    public TextView tv_rank;
    public TextView tv_filter;
    public FilterBarHolder(View itemView) {
        super(itemView);
        tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
        tv_filter = (TextView) itemView.findViewById(R.id.tv_filter);
    }
}
