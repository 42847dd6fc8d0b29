/*
 * Caches the views of a collection product cell: picture, brand, name, current and old price, hot
 * label and the price container.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class CollectionProductHolder extends RecyclerView.ViewHolder {
    public LinearLayout price_view_1;
    public SimpleDraweeView p_png;
    public TextView t_brand;
    public TextView t_name;
    public TextView t_price_now;
    public TextView t_price_old;
    public TextView tv_img_hot;
    public CollectionProductHolder(View itemView) {
        super(itemView);
        price_view_1 = (LinearLayout) itemView.findViewById(R.id.price_view_1);
        p_png = (SimpleDraweeView) itemView.findViewById(R.id.p_png);
        t_brand = (TextView) itemView.findViewById(R.id.t_brand);
        t_name = (TextView) itemView.findViewById(R.id.t_name);
        t_price_now = (TextView) itemView.findViewById(R.id.t_price_now);
        t_price_old = (TextView) itemView.findViewById(R.id.t_price_old);
        // The field tv_img_hot maps to id img_hot, and because of the cast that view must be a
        // TextView in the layout.
        tv_img_hot = (TextView) itemView.findViewById(R.id.img_hot);
    }
}
