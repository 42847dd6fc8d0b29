/*
 * Wraps a discount row view without caching any child views.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DiscountHolder extends RecyclerView.ViewHolder {

    public DiscountHolder(View itemView) {
        super(itemView);
    }
}
