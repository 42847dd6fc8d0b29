/*
 * Keeps references to the views of one circle theme item: theme image, poster avatar, title, user
 * name and a badge view. They are looked up once, when the holder is created.
 */
package com.galrafen.beauty.controller.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class CircleThemeHolder extends RecyclerView.ViewHolder
{
    public SimpleDraweeView iv_pngTheme;
    public SimpleDraweeView iv_pngAvatar;
    public TextView tv_title;
    public TextView tv_name;
    public View user_badge1;

    public CircleThemeHolder(View itemView)
    {
        super(itemView);

        iv_pngTheme = (SimpleDraweeView)itemView.findViewById(R.id.circledetail_realimg1);
        iv_pngAvatar = (SimpleDraweeView)itemView.findViewById(R.id.circledetail_avatar1);
        tv_title = (TextView)itemView.findViewById(R.id.circledetail_question1);
        tv_name = (TextView)itemView.findViewById(R.id.circledetail_username1);
        // Kept as a plain View, so only generic operations such as visibility work on it without a
        // cast.
        user_badge1 = itemView.findViewById(R.id.user_badge1);
    }
}
