/*
 * Holder for one related-wish row in the wish detail list, with picture, question, poster avatar,
 * badge, name, want count and a label view. It uses the same card ids as ViewHolder_theme and adds
 * tv_relate_txt.
 */
package com.galrafen.beauty.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class WishDetailRelateWishHolder extends RecyclerView.ViewHolder {

    public LinearLayout circledetailLLayout1;
    public SimpleDraweeView circledetailRealimg1;
    public TextView circledetailQuestion1;
    public SimpleDraweeView circledetailAvatar1;
    public ImageView userBadge1;
    public TextView circledetailUsername1;
    public TextView circledetailWant1;
    public TextView tvRelateTxt;

    public WishDetailRelateWishHolder(View wishView) {
        super(wishView);
        // Every other view is searched for inside this container, so wishView must contain
        // circledetail_lLayout1 holding all these ids. If the container is missing, the next line
        // throws a NullPointerException.
        circledetailLLayout1 = (LinearLayout) wishView.findViewById(R.id.circledetail_lLayout1);
        circledetailRealimg1 = (SimpleDraweeView) circledetailLLayout1.findViewById(R.id.circledetail_realimg1);
        circledetailQuestion1 = (TextView) circledetailLLayout1.findViewById(R.id.circledetail_question1);
        circledetailAvatar1 = (SimpleDraweeView) circledetailLLayout1.findViewById(R.id.circledetail_avatar1);
        userBadge1 = (ImageView) circledetailLLayout1.findViewById(R.id.user_badge1);
        circledetailUsername1 =(TextView) circledetailLLayout1.findViewById(R.id.circledetail_username1);
        circledetailWant1 = (TextView) circledetailLLayout1.findViewById(R.id.circledetail_want1);
        tvRelateTxt = (TextView) circledetailLLayout1.findViewById(R.id.tv_relate_txt);
    }
}
