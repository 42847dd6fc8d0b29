/*
 * Holds the views of one wish card in the circle part of the wish details page, each looked up
 * once from the row view v, while root keeps v itself. All fields are final, so a holder stays
 * tied to the view it was made from.
 */
package com.galrafen.beauty.controller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

/**
 * 心愿详情页面中圈询数据展示
 */
class ViewHolder_theme {

    public final TextView circledetailquestion1,circledetailusername1,circledetailwant1;
    public final SimpleDraweeView circledetailrealimg1,circledetailavatar1;
    public final ImageView userbadge1;
    public final LinearLayout circledetaillLayout1;
    public final View root;

    /**
     * v must contain these ids, because findViewById returns null for a missing id and that field
     * would stay null.
     */
    public ViewHolder_theme(final View v){
        circledetailrealimg1 = (SimpleDraweeView) v.findViewById(R.id.circledetail_realimg1);
        circledetailquestion1 = (TextView) v.findViewById(R.id.circledetail_question1);
        circledetailavatar1 = (SimpleDraweeView) v.findViewById(R.id.circledetail_avatar1);
        userbadge1 = (ImageView) v.findViewById(R.id.user_badge1);
        circledetailusername1 = (TextView) v.findViewById(R.id.circledetail_username1);
        circledetailwant1 = (TextView) v.findViewById(R.id.circledetail_want1);
        circledetaillLayout1 = (LinearLayout) v.findViewById(R.id.circledetail_lLayout1);
        root = v;
    }
}
