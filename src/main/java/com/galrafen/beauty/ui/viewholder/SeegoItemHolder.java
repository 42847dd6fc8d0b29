/*
 * Caches the views of a single product row when the holder is created: two images, the name,
 * description, two price texts and a divider.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class SeegoItemHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView img_item;
    public SimpleDraweeView img_tag;
    public TextView tv_name;
    public TextView tv_item_desc;
    public TextView tv_ori_price;
    public TextView tv_price;
    public View divider;

    public SeegoItemHolder(View itemView) {
        super(itemView);
        // The lookup order does not matter; each field depends only on its own id. A view type in
        // the layout that differs from the cast throws ClassCastException, and an id absent from
        // the layout leaves its field null.
        img_item = (SimpleDraweeView) itemView.findViewById(R.id.img_item);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_item_desc = (TextView) itemView.findViewById(R.id.tv_item_desc);
        tv_ori_price = (TextView) itemView.findViewById(R.id.tv_ori_price);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        img_tag = (SimpleDraweeView) itemView.findViewById(R.id.img_tag);
        // The divider is kept as a plain View, so only View methods apply to it without a further
        // cast.
        divider = itemView.findViewById(R.id.divider);
    }

}
