/*
 * Caches the image, title and three price text views of one item for binding.
 */
package com.galrafen.beauty.controller.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ThemeFindHolder extends RecyclerView.ViewHolder
{
    public SimpleDraweeView findimg;
    public TextView title;
    public TextView findprice;
    public TextView t_price_now;
    public TextView t_price_old;

    public ThemeFindHolder(View itemView)
    {
        super(itemView);

        findimg = (SimpleDraweeView)itemView.findViewById(R.id.findimg);
        title = (TextView)itemView.findViewById(R.id.title);
        // findprice is separate from the t_price_now and t_price_old pair; each is looked up by
        // its own id.
        findprice = (TextView)itemView.findViewById(R.id.findprice);
        t_price_now = (TextView)itemView.findViewById(R.id.t_price_now);
        t_price_old = (TextView)itemView.findViewById(R.id.t_price_old);
    }
}
