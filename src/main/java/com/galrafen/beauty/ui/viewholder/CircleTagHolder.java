/*
 * Keeps the tv_name text view of a circle tag row so an adapter can set the tag name without
 * searching the view tree again.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;

public class CircleTagHolder extends RecyclerView.ViewHolder {
    public TextView tv_name;
    public CircleTagHolder(View itemView) {
        super(itemView);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
