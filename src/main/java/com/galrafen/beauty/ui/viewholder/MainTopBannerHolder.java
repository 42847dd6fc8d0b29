/*
 * Top banner row of the main feed, holding a nested RecyclerView of banners filled from
 * rv_banners.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.galrafen.beauty.R;

public class MainTopBannerHolder extends BaseViewHolder {
    @Bind(R.id.rv_banners)
    public RecyclerView rvBanners;
    public MainTopBannerHolder(View itemView) {
        super(itemView);
    }

}
