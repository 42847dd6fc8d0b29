/*
 * Declares the view fields of a related-wish row, each tagged with the layout id it is bound to;
 * the constructor only passes the row view on to BaseViewHolder. The binder class in this document
 * assigns these public fields by those ids and nulls them on unbind.
 */
package com.galrafen.beauty.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.viewholder.BaseViewHolder;

public class WishDetailRelateWishHolder extends BaseViewHolder {

    @Bind(R.id.circledetail_realimg1)
    public SimpleDraweeView circledetailRealimg1;
    @Bind(R.id.circledetail_question1)
    public TextView circledetailQuestion1;
    @Bind(R.id.circledetail_avatar1)
    public SimpleDraweeView circledetailAvatar1;
    @Bind(R.id.user_badge1)
    public ImageView userBadge1;
    @Bind(R.id.circledetail_username1)
    public TextView circledetailUsername1;
    @Bind(R.id.circledetail_want1)
    public TextView circledetailWant1;
    @Bind(R.id.circledetail_lLayout1)
    public LinearLayout circledetailLLayout1;

    public WishDetailRelateWishHolder(View view) {
        super(view);
    }

}
