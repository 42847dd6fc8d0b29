/*
 * Holds a goods item's image, name and two price texts, which ShortContentGoodsHolder$$ViewBinder
 * assigns from the annotated ids.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ShortContentGoodsHolder extends BaseViewHolder {
    @Bind(R.id.img_goods)
    public SimpleDraweeView imgGoods;
    @Bind(R.id.tv_name)
    public TextView tvName;
    /**
     * tvPrice and tvOriPrice come from separate ids, so both views must exist in the layout.
     */
    @Bind(R.id.tv_price)
    public TextView tvPrice;
    @Bind(R.id.tv_ori_price)
    public TextView tvOriPrice;

    public ShortContentGoodsHolder(View itemView) {
        super(itemView);
    }
}
