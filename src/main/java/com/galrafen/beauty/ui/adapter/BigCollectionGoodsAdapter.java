/*
 * Shows product cards in which an entry whose item_id is "more" becomes a fixed-size tap target.
 * getItemViewType maps that marker to type 0 and every other entry to type 1. onCreateViewHolder
 * and onBindViewHolder switch on the same two values, so marker rows and product rows never share
 * a holder. Taps on the marker go to an optional OnMoreClickListener, which can be given at
 * construction or later.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.DraweeControlListener;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.util.Util_view;

public class BigCollectionGoodsAdapter extends BaseRecyclerAdapter<ItemInfoSimple> {

    /**
     * An entry with this item_id is shown as the more tile instead of a product card.
     */
    public static final String ITEM_ID_MORE = "more";

    private OnMoreClickListener onMoreClickListener;

    public BigCollectionGoodsAdapter(Activity act, OnMoreClickListener onMoreClickListener) {
        super(act);
        this.onMoreClickListener = onMoreClickListener;

    }

    /**
     * Without a listener, taps on the more tile do nothing until setOnMoreClickListener is called.
     */
    public BigCollectionGoodsAdapter(Activity act) {
        super(act);
    }

    @Override
    public int getItemViewType(int position) {
        ItemInfoSimple goods = getDataList().get(position);
        // Reads the list directly, so the position must be in range.
        return ITEM_ID_MORE.equals(goods.item_id) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ?
                new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_item_more2, parent)) {
                } :
                new CollectionProductHolder(Util_view.inflate(parent.getContext(), R.layout.item_compilations_product_info, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        final ItemInfoSimple info = getDataList().get(position);
        switch (getItemViewType(position)) {
            case 0:
                viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMoreClickListener != null) {
                            onMoreClickListener.onMoreClick(info);
                        }
                    }
                });
                // The tile is forced to a 132dp square, whatever size its layout declares.
                int size = dp2Px(132);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
                viewholder.itemView.setLayoutParams(lp);
                break;
            case 1:
                CollectionProductHolder holder = (CollectionProductHolder) viewholder;
                // Visibility is set in both branches because holders are reused: a row with no
                // brand must hide a view that a previous row showed.
                if (TextUtils.isEmpty(info.getBrand())) {
                    holder.t_brand.setVisibility(View.GONE);
                } else {
                    holder.t_brand.setVisibility(View.VISIBLE);
                    holder.t_brand.setText(info.getBrand());
                }
                if (TextUtils.isEmpty(info.item_name)) {
                    holder.t_name.setVisibility(View.GONE);
                } else {
                    holder.t_name.setVisibility(View.VISIBLE);
                    holder.t_name.setText(info.item_name);
                }
                Util_fresco.setDraweeImage(holder.p_png, info.item_imgurl);
                // Worked example: a price of 99 with an ori_price of 129 shows ¥99 and a
                // struck-through ¥129. With an ori_price of 99 or lower, only ¥99 shows, and it
                // appears in the old-price view.
                float priceNow = Util_str.parseFloat(info.getPrice());
                float priceOld = Util_str.parseFloat(info.ori_price);
                if (priceNow < priceOld) {
                    holder.t_price_now.setVisibility(View.VISIBLE);
                    holder.t_price_now.setText("¥" + info.getPrice());
                    holder.t_price_old.setVisibility(View.VISIBLE);
                    holder.t_price_old.setText("¥" + info.ori_price);
                    // OR-ing keeps the view's other paint flags while adding the strike-through.
                    holder.t_price_old.getPaint().setFlags(holder.t_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.t_price_now.setVisibility(View.GONE);
                    // Setting the flags to anti-aliasing only clears a strike-through left by a
                    // recycled discounted row.
                    holder.t_price_old.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    holder.t_price_old.setVisibility(View.VISIBLE);
                    holder.t_price_old.setText("¥" + info.getPrice());
                }
                // The tag image is loaded with a listener set to WRAP_WIDTH mode.
                Util_fresco.setDraweeImage(holder.img_hot, info.item_tag, new DraweeControlListener(holder.img_hot,
                        DraweeControlListener.WrapType.WRAP_WIDTH));
                break;
        }
        // Runs for both view types, using the full item count and a 10dp gap.
        Util_view.setRecyleItemViewHorSpacing(viewholder, getItemCount(), dp2Px(10));
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    /**
     * Implementations receive the more entry itself, not its position.
     */
    public static abstract class OnMoreClickListener {
        public abstract void onMoreClick(ItemInfoSimple info);
    }

    /**
     * Finds the card's child views once per holder, so binding does not search the view tree each
     * time.
     */
    public class CollectionProductHolder extends RecyclerView.ViewHolder {
        public LinearLayout price_view_1;
        public SimpleDraweeView p_png;
        public TextView t_brand;
        public TextView t_name;
        public TextView t_price_now;
        public TextView t_price_old;
        public SimpleDraweeView img_hot;

        public CollectionProductHolder(View itemView) {
            super(itemView);
            price_view_1 = (LinearLayout) itemView.findViewById(R.id.price_view_1);
            p_png = (SimpleDraweeView) itemView.findViewById(R.id.p_png);
            t_brand = (TextView) itemView.findViewById(R.id.t_brand);
            t_name = (TextView) itemView.findViewById(R.id.t_name);
            t_price_now = (TextView) itemView.findViewById(R.id.t_price_now);
            t_price_old = (TextView) itemView.findViewById(R.id.t_price_old);
            img_hot = (SimpleDraweeView) itemView.findViewById(R.id.img_hot);
        }
    }

}
