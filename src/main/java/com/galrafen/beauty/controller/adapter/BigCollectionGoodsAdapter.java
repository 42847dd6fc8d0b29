/*
 * Feeds a list of simple item infos to a RecyclerView and shows any entry whose item_id equals
 * "more" as a fixed-size tile, while every other entry is shown as a product card with brand,
 * name, image, prices and a tag image. getItemViewType splits entries into these two kinds,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and then applies
 * spacing to both kinds. The "more" click listener can be supplied at construction or later
 * through the setter. It is read only when a click happens, so a listener set after binding still
 * takes effect.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.myclass.DraweeControlListener;
import com.galrafen.beauty.util.Util_view;

/**
 * 图集的商品模块，item_id 为 "more" 的项显示为"更多"
 */
public class BigCollectionGoodsAdapter extends BaseRecyclerAdapter<ItemInfoSimple> {


    /**
     * Sentinel item_id checked by getItemViewType; entries carrying it are drawn as the "more"
     * tile rather than as a product.
     */
    public static final String ITEM_ID_MORE = "more";

    /**
     * Callback for the "more" tile; it receives the ItemInfoSimple bound to that tile.
     */
    public static abstract class OnMoreClickListener {
        public abstract void onMoreClick(ItemInfoSimple itemInfo);
    }

    /**
     * Stays null when the one-argument constructor is used and no setter call follows; the click
     * handler checks for null before calling it.
     */
    private OnMoreClickListener onMoreClickListener;

    public BigCollectionGoodsAdapter(Activity activity, OnMoreClickListener onMoreClickListener) {
        super(activity);
        this.onMoreClickListener = onMoreClickListener;
    }

    public BigCollectionGoodsAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Type 0 is the "more" tile and type 1 is a product. equals is called on the constant, so a
     * null item_id safely gives type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (ITEM_ID_MORE.equals(getDataList().get(position).item_id)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tile binds no fields, so an anonymous holder with no view lookups is enough.
        if (viewType == 0) {
            View v = Util_view.inflate(getActivity(), R.layout.layout_item_more2, parent);
            return new RecyclerView.ViewHolder(v) {
            };
        } else {
            return new CollectionProductHolder(Util_view.inflate(parent.getContext(), R.layout.item_compilations_product_info, parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        final ItemInfoSimple info = getDataList().get(position);

        switch (getItemViewType(position)) {
            case 0: {
                // A new listener is set on every bind so that a recycled tile reports the entry
                // now at this position.
                viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMoreClickListener != null) {
                            onMoreClickListener.onMoreClick(info);
                        }
                    }
                });

                // Layout params are replaced on each bind, which forces the tile to a 132dp square
                // whatever the inflated layout says.
                final int size = dp2Px(132);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
                viewholder.itemView.setLayoutParams(lp);


                break;
            }
            case 1: {
                CollectionProductHolder holder = (CollectionProductHolder) viewholder;
                // Visibility is set in both branches because holders are recycled, and a view
                // hidden for one item must reappear for the next.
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
                Util_view.setDraweeImage(holder.p_png, info.item_imgurl);
                //现价低于原价时显示现价，原价加删除线
                float priceNow = Util_str.parseFloat(info.getPrice());
                float priceOld = Util_str.parseFloat(info.ori_price);
                // Example: price "89" and ori_price "129" give 89 < 129, so "¥89" is shown and
                // "¥129" is struck through. Equal prices of "129" skip this branch and show only
                // "¥129" with no strike.
                if (priceNow < priceOld) {
                    holder.t_price_now.setVisibility(View.VISIBLE);
                    holder.t_price_now.setText("¥" + info.getPrice());

                    holder.t_price_old.setVisibility(View.VISIBLE);
                    holder.t_price_old.setText("¥" + info.ori_price);
                    // The strike flag is ORed into the existing paint flags, so the flags already
                    // set on that paint are kept.
                    holder.t_price_old.getPaint().setFlags(holder.t_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // Here the old-price view shows the current price. Its paint is reset to
                    // anti-alias only, which also drops a strike-through left by a recycled
                    // holder.
                    holder.t_price_now.setVisibility(View.GONE);
                    //无删除线
                    holder.t_price_old.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    holder.t_price_old.setVisibility(View.VISIBLE);
                    holder.t_price_old.setText("¥" + info.getPrice());
                }

                // The tag image is loaded with a listener that is given the view and WRAP_WIDTH
                // mode.
                Util_view.setDraweeImage(holder.img_hot, info.item_tag, new DraweeControlListener(holder.img_hot, DraweeControlListener.WrapType.WRAP_WIDTH));
                break;
            }
        }

        // Runs after the switch, so both the tile and the product cards get 10dp spacing based on
        // their position and the item count.
        Util_view.setRecyleItemViewHorSpacing(viewholder, getItemCount(), dp2Px(10));
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }


    /**
     * Looks up the product card's child views once per inflated layout, so binding does not repeat
     * findViewById.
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
