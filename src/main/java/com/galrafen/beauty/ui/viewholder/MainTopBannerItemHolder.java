/*
 * Holds a banner item's image and text views, which MainTopBannerItemHolder$$ViewBinder fills from
 * the ids in the annotations.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class MainTopBannerItemHolder extends BaseViewHolder {

    /**
     * The id here must match the one the binder looks up; otherwise this field is left unassigned.
     */
    @Bind(R.id.img)
    public SimpleDraweeView img;
    @Bind(R.id.tv)
    public TextView tv;

    public MainTopBannerItemHolder(View itemView) {
        super(itemView);
    }

}
