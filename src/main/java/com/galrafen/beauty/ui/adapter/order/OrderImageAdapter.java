/*
 * Shows each OrderGoods of an order as just its picture. onCreateViewHolder inflates the
 * ordergoods_img layout into a GoodsInfoViewHolder, and onBindViewHolder reads item_imgurl for
 * that position and hands it with the holder's drawee view to Util_fresco.
 */
package com.galrafen.beauty.ui.adapter.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.util.Util_view;

/**
 * 订单中商品图片的显示列表
 */
public class OrderImageAdapter extends BaseRecyclerAdapter<OrderGoods> {

    public OrderImageAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsInfoViewHolder(Util_view.inflate(parent.getContext(), R.layout.ordergoods_img, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        GoodsInfoViewHolder holder = (GoodsInfoViewHolder) viewholder;
        // Only the image URL is read; no other field of the item is shown.
        String url = getDataList().get(position).item_imgurl;
        Util_fresco.setDraweeImage(holder.img, url);
    }

    /**
     * Keeps the one SimpleDraweeView found by R.id.img, so binding does not search the row again.
     */
    public class GoodsInfoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;

        public GoodsInfoViewHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }
}
