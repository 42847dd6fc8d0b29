/*
 * Chat holder for a goods-card message. On top of the inherited avatar, it holds the goods image,
 * price, brand, location, buy text view and the buy info layout.
 */
package com.galrafen.beauty.ui.viewholder.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ItemChatHolder extends ChatHolder{
    public TextView tv_location;
    public SimpleDraweeView iv;
    public TextView tv_buy;
    public TextView tv_goodsPrice;
    public TextView tv_goodsBrand;
    public LinearLayout lLayout_info_buy;
    public ItemChatHolder(View view) {
        super(view);

        // Every lookup below searches the same view that was passed to ChatHolder for img_head.
        tv_goodsPrice = (TextView) view.findViewById(R.id.goods_pricebuy);
        lLayout_info_buy = (LinearLayout) view.findViewById(R.id.lLayout_info_buy);
        tv_goodsBrand = (TextView) view.findViewById(R.id.goods_brandbuy);
        tv_location = (TextView) view.findViewById(R.id.seego_location);
        tv_buy = (TextView) view.findViewById(R.id.btn_buy);
        iv = (SimpleDraweeView) view.findViewById(R.id.goods_imgbuy);
    }
}
