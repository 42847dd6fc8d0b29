/*
 * Wraps a goods row view without caching any child views.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GoodsHolder extends RecyclerView.ViewHolder {

    public GoodsHolder(View itemView) {
        super(itemView);
    }
}
