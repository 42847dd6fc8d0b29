/*
 * Binds compact goods cards for one item type. Each ItemInfoSimple fills a CollectionProductHolder
 * with a brand, name, main image, tag image and prices. The price layout is chosen per item:
 * either the current price beside a struck-through original, or the current price alone. Paint
 * flags are set on every bind because holders are reused.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.DraweeControlListener;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.util.Util_view;

public class SmallCollectionGoodsAdapter extends BaseRecyclerAdapter<ItemInfoSimple> {

    public SmallCollectionGoodsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CollectionProductHolder(Util_view.inflate(parent.getContext(), R.layout.item_smallcompilations_goods, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        CollectionProductHolder holder = (CollectionProductHolder) viewholder;
        ItemInfoSimple info = getDataList().get(position);

        // An empty brand hides its view instead of showing blank text, and the VISIBLE branch
        // brings it back on a recycled holder.
        if (TextUtils.isEmpty(info.getBrand())) {
            holder.t_brand.setVisibility(View.GONE);
        } else {
            holder.t_brand.setVisibility(View.VISIBLE);
            holder.t_brand.setText(info.getBrand());
        }
        holder.t_name.setText(info.item_name);
        Util_fresco.setDraweeImage(holder.iv, info.item_imgurl);

        float priceNow = Util_str.parseFloat(info.getPrice());
        float priceOld = Util_str.parseFloat(info.ori_price);
        // For example, price "80" and ori_price "120" parse to 80 < 120, so both texts show and
        // "¥120" is struck through. Equal prices take the else branch.
        if(priceNow < priceOld){
            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_now.setText("¥" + info.getPrice());

            holder.t_price_old.setVisibility(View.VISIBLE);
            holder.t_price_old.setText("¥" + info.ori_price);

            // ORs the strike flag into the existing paint flags and keeps the other flags.
            holder.t_price_old.getPaint().setFlags(holder.t_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.t_price_now.setVisibility(View.GONE);

            holder.t_price_old.setVisibility(View.VISIBLE);
            // With no discount, the current price goes into t_price_old. setFlags then replaces
            // the whole flag set with anti-aliasing only, which clears any strike-through left by
            // an earlier bind of this holder.
            holder.t_price_old.setText("¥" + info.getPrice());
            holder.t_price_old.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        Util_fresco.setDraweeImage(holder.iv_flag, info.item_tag, new DraweeControlListener(holder.iv_flag, DraweeControlListener.WrapType.WRAP_WIDTH));
    }

    /**
     * Inner holder that looks up its six views once when it is created, so each bind only sets
     * their content.
     */
    public class CollectionProductHolder extends RecyclerView.ViewHolder {
        public TextView t_brand;
        public SimpleDraweeView iv_flag;
        public TextView t_name;
        public SimpleDraweeView iv;
        public TextView t_price_now;
        public TextView t_price_old;

        public CollectionProductHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            iv_flag = (SimpleDraweeView) itemView.findViewById(R.id.iv_flag);
            t_brand = (TextView) itemView.findViewById(R.id.t_brand);
            t_name = (TextView) itemView.findViewById(R.id.t_name);
            t_price_now = (TextView) itemView.findViewById(R.id.t_price_now);
            t_price_old = (TextView) itemView.findViewById(R.id.t_price_old);
        }
    }
}
