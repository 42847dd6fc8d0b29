/*
 * Holds the image and title views of one related-circle item. They are found once in the
 * constructor, so an adapter can set them directly on each bind.
 */
package com.galrafen.beauty.controller.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class RelateCircleHolder extends RecyclerView.ViewHolder
{
    public SimpleDraweeView circle_relative_img;
    public TextView circle_relative_title;

    public RelateCircleHolder(View itemView)
    {
        super(itemView);
        circle_relative_img = (SimpleDraweeView)itemView.findViewById(R.id.circle_relative_img);
        circle_relative_title = (TextView)itemView.findViewById(R.id.circle_relative_title);
    }
}
