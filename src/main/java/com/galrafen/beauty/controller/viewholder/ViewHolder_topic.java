/*
 * One holder serves both topic and daily-see rows. The constructor looks up every view either kind
 * may use, and binding code picks which ones to fill. The vs_tag switcher and the tag views decide
 * which label shows.
 */
package com.galrafen.beauty.controller.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ViewHolder_topic extends RecyclerView.ViewHolder
{
    //共同存在的控件
    public SimpleDraweeView img_topic;
    public TextView tv_title;

    //每日必看
    public SimpleDraweeView circle_relative_img;
    public TextView circle_relative_title;

    //专题
    public TextView tv_fav_count;//喜欢的数量
    public TextView tv_read_count;//已读的数量
    public ViewSwitcher vs_tag;//专题/每日必看(文字)
    public View tv_tag_topic;//专题
    public View tv_tag_dailysee;//每日必看
    public ImageView iv_daily_text;//每日必看(文字)
    /**
     * Stored as a plain View, so only generic View calls work on it without casting.
     */
    public View info_circle;
    public ImageView img_fav;

    public ViewHolder_topic(View itemView)
    {
        // findViewById returns null for any id absent from the inflated layout. Fields belonging
        // to the other row kind may therefore be null and must be checked before use.
        super(itemView);

        this.img_topic = (SimpleDraweeView)itemView.findViewById(R.id.img_topic);
        this.tv_title = (TextView)itemView.findViewById(R.id.tv_title);

        this.circle_relative_img = (SimpleDraweeView)itemView.findViewById(R.id.circle_relative_img);
        this.circle_relative_title = (TextView)itemView.findViewById(R.id.circle_relative_title);

        this.tv_fav_count = (TextView)itemView.findViewById(R.id.tv_fav_count);
        this.tv_read_count = (TextView)itemView.findViewById(R.id.tv_read_count);
        this.vs_tag = (ViewSwitcher)itemView.findViewById(R.id.vs_tag);
        this.tv_tag_topic = itemView.findViewById(R.id.tv_tag_topic);
        this.tv_tag_dailysee = itemView.findViewById(R.id.tv_tag_dailysee);
        this.iv_daily_text = (ImageView)itemView.findViewById(R.id.iv_daily_text);
        this.info_circle = itemView.findViewById(R.id.info_circle);
        this.img_fav = (ImageView)itemView.findViewById(R.id.img_fav);
    }
}
