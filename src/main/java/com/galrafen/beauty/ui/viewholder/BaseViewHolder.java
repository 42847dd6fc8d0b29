package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the view holders whose views are bound by ButterKnife: the holder's
 * {@code $$ViewBinder} fills its {@code @Bind} fields from itemView.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
