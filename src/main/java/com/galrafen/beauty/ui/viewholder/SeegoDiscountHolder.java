/*
 * Caches a discount row's flag image, title, looping pager and divider when the holder is built,
 * so the adapter can fill them on each bind without searching the layout.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.viewPager.LoopViewPager;
import com.galrafen.beauty.R;

public class SeegoDiscountHolder extends RecyclerView.ViewHolder {

    public LoopViewPager vp;
    public TextView tv_title;
    public SimpleDraweeView img_country;
    public View divider;

    public SeegoDiscountHolder(View itemView) {
        super(itemView);
        // The explicit casts throw ClassCastException if the layout declares another view type,
        // while a missing id leaves the field null without error.
        img_country = (SimpleDraweeView) itemView.findViewById(R.id.img_country);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        vp = (LoopViewPager) itemView.findViewById(R.id.vp);
        divider = itemView.findViewById(R.id.divider);
    }

}
