/*
 * Keeps references to the views of one collected-product item, so binding code avoids repeated
 * view searches. These are the brand, name, current and old price, image and a hot label.
 */
package com.galrafen.beauty.controller.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class CollectionProductHolder extends RecyclerView.ViewHolder
{
    public LinearLayout price_view_1;
    public SimpleDraweeView p_png;
    public TextView t_brand;
    public TextView t_name;
    public TextView t_price_now;
    public TextView t_price_old;
    public TextView tv_img_hot;

    public CollectionProductHolder(View itemView)
    {
        super(itemView);
        price_view_1 = (LinearLayout)itemView.findViewById(R.id.price_view_1);
        p_png = (SimpleDraweeView)itemView.findViewById(R.id.p_png);
        t_brand = (TextView)itemView.findViewById(R.id.t_brand);
        t_name = (TextView)itemView.findViewById(R.id.t_name);
        t_price_now = (TextView)itemView.findViewById(R.id.t_price_now);
        t_price_old = (TextView)itemView.findViewById(R.id.t_price_old);
        // The field name differs from its id: tv_img_hot is found under R.id.img_hot and cast to
        // TextView, so that id must belong to a TextView in the layout.
        tv_img_hot = (TextView)itemView.findViewById(R.id.img_hot);
    }
}
