/*
 * Holder for the related-circles row of the wish detail list; it only exposes the nested
 * RecyclerView with id rcyv_circle.
 */
package com.galrafen.beauty.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrafen.beauty.R;

public class WishDetailRelateCircleHolder extends RecyclerView.ViewHolder {
    public RecyclerView rcyvCircle;
    public WishDetailRelateCircleHolder(View circleView) {
        super(circleView);
        rcyvCircle = (RecyclerView) circleView.findViewById(R.id.rcyv_circle);
    }
}
