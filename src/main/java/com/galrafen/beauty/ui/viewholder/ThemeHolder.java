/*
 * Caches the views of a question entry: avatar, badge, user name, question, a "want" text and an
 * image. The field names differ from their layout ids, so each lookup below maps one field to an
 * id with another prefix.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ThemeHolder extends RecyclerView.ViewHolder {

    public TextView tv_username1;
    public TextView tv_question1;
    public TextView tv_want1;
    public ImageView iv_badge1;
    public SimpleDraweeView iv_realimg1;
    public SimpleDraweeView iv_avatar1;

    public ThemeHolder(View convertView) {
        super(convertView);
        // For example, iv_badge1 reads user_badge1 and tv_username1 reads circledetail_username1;
        // renaming either side requires updating this mapping.
        iv_badge1 = (ImageView) convertView.findViewById(R.id.user_badge1);
        tv_username1 = (TextView) convertView.findViewById(R.id.circledetail_username1);
        tv_question1 = (TextView) convertView.findViewById(R.id.circledetail_question1);
        tv_want1 = (TextView) convertView.findViewById(R.id.circledetail_want1);
        iv_avatar1 = (SimpleDraweeView) convertView.findViewById(R.id.circledetail_avatar1);
        // Both images are Drawee views and are cast as such, so the layout must declare
        // SimpleDraweeView at these ids.
        iv_realimg1 = (SimpleDraweeView) convertView.findViewById(R.id.circledetail_realimg1);
    }
}
