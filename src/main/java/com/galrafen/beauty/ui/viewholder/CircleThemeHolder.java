/*
 * Caches the theme picture, avatar, badge, title and user name views of a circle theme row for an
 * adapter to bind.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class CircleThemeHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView iv_pngTheme;
    public SimpleDraweeView iv_pngAvatar;
    public View user_badge1;
    public TextView tv_title;
    public TextView tv_name;
    public CircleThemeHolder(View itemView) {
        super(itemView);
        // These ids carry the circledetail_ prefix and a 1 suffix; a layout lacking any of them
        // leaves the matching field null.
        iv_pngTheme = (SimpleDraweeView) itemView.findViewById(R.id.circledetail_realimg1);
        iv_pngAvatar = (SimpleDraweeView) itemView.findViewById(R.id.circledetail_avatar1);
        tv_title = (TextView) itemView.findViewById(R.id.circledetail_question1);
        tv_name = (TextView) itemView.findViewById(R.id.circledetail_username1);
        user_badge1 = itemView.findViewById(R.id.user_badge1);
    }
}
