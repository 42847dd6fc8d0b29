/*
 * Holds the image and divider views of a big banner row, found once by id so binding code can
 * reuse them.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class BigBannerHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView img;
    public View divider;
    public BigBannerHolder(View itemView) {
        super(itemView);
        img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        divider = itemView.findViewById(R.id.divider);
    }
}
