/*
 * Caches all views of a topic card when the holder is built: cover image and title, a related
 * circle's image and title, favourite and read counts, a tag switcher with its topic and daily tag
 * views, a daily text image, a favourite icon, an overlay and a circle info area.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ViewHolder_topic extends RecyclerView.ViewHolder {

    public SimpleDraweeView img_topic;
    public TextView tv_title;
    public SimpleDraweeView circle_relative_img;
    public TextView circle_relative_title;
    public TextView tv_fav_count;
    public TextView tv_read_count;
    public ViewSwitcher vs_tag;
    public View tv_tag_topic;
    public View tv_tag_dailysee;
    public ImageView iv_daily_text;
    /**
     * overlay, info_circle and both tag views are kept as plain View, so only View methods apply
     * to them without a cast.
     */
    public View overlay;
    public ImageView img_fav;
    public View info_circle;

    public ViewHolder_topic(View itemView) {
        super(itemView);
        // Each cast throws ClassCastException if the layout uses another view type at that id; an
        // absent id leaves the field null, and the error shows only when that field is first used.
        img_topic = (SimpleDraweeView) itemView.findViewById(R.id.img_topic);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        circle_relative_img = (SimpleDraweeView) itemView.findViewById(R.id.circle_relative_img);
        circle_relative_title = (TextView) itemView.findViewById(R.id.circle_relative_title);
        tv_fav_count = (TextView) itemView.findViewById(R.id.tv_fav_count);
        tv_read_count = (TextView) itemView.findViewById(R.id.tv_read_count);
        vs_tag = (ViewSwitcher) itemView.findViewById(R.id.vs_tag);
        tv_tag_topic = itemView.findViewById(R.id.tv_tag_topic);
        tv_tag_dailysee = itemView.findViewById(R.id.tv_tag_dailysee);
        iv_daily_text = (ImageView) itemView.findViewById(R.id.iv_daily_text);
        info_circle = itemView.findViewById(R.id.info_circle);
        img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
        // overlay is the last lookup, but order has no effect here because each field depends only
        // on its own id.
        overlay = itemView.findViewById(R.id.overlay);
    }
}
