/*
 * Binds ItemInfo products into cards with an image, name, brand, current price and a
 * struck-through old price, on top of FilterTextAdapter; the brand text goes through the inherited
 * displayFilterText. onBindViewHolder runs the base bind, then passes the item at the position to
 * bindItemInfo. bindItemInfo is public, so any GoodsHolder can be filled from a single ItemInfo.
 * Tapping a card opens the item's buy URL through Util_myApp.skipByUrl, unless an item click
 * listener is registered on the adapter.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

public class GoodsAdapter extends FilterTextAdapter<ItemInfo> {

    public GoodsAdapter(Activity activity) {
        super(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(Util_view.inflate(parent.getContext(), R.layout.item_goods_info, parent));
    }


    public void bindItemInfo(RecyclerView.ViewHolder viewholder, final ItemInfo info) {
        GoodsHolder holder = (GoodsHolder) viewholder;
        holder.t_name.setText(Util_str.optString(info.item_name));
        displayFilterText(holder.t_brand, Util_str.optString(info.getBrand_name()));
        Util_fresco.setDraweeImage(holder.p_png, info.getItem_imgurl());
        // Image edge is half of the screen width minus dp2Px(5), truncated to int. For example, on
        // a 1080 px screen with dp2Px(5) = 15, (1080 - 15) * 0.5 = 532.5 becomes 532, which is
        // used for both width and height.
        int width = (int)((MyApplication.mScreenWidthPx - dp2Px(5)) * 0.5f);
        holder.p_png.getLayoutParams().width = width;
        holder.p_png.getLayoutParams().height = width;
        String priceNowStr = info.item_discount_price;
        String priceOldStr = info.item_price;
        float priceNow = Util_str.parseFloat(priceNowStr);
        float priceOld = Util_str.parseFloat(priceOldStr);

        // The discount shows only when the parsed discount price is strictly lower: '25' against
        // '39' shows a red ¥25 and a gray struck ¥39. Equal prices take the else branch and show
        // only the discount string in black7.
        if (priceNow < priceOld) {
            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_now.setText("¥" + priceNowStr);
            holder.t_price_now.setTextColor(Color.RED);

            holder.t_price_old.setVisibility(View.VISIBLE);
            holder.t_price_old.setText("¥" + priceOldStr);
            holder.t_price_old.setTextColor(getActivity().getResources().getColor(R.color.gray0));
            // ORs the strike flag into the existing paint flags instead of replacing them.
            holder.t_price_old.getPaint().setFlags(holder.t_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_now.setText("¥" + priceNowStr);
            holder.t_price_now.setTextColor(getActivity().getResources().getColor(R.color.black7));
            // INVISIBLE rather than GONE keeps the old-price view's space in the layout.
            holder.t_price_old.setVisibility(View.INVISIBLE);
        }
        // When an item click listener is registered, this bind leaves the row's click listener
        // untouched.
        if(getOnItemClickLitener() == null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_myApp.skipByUrl(getActivity(),info.getbuyUrl(),true);
                }
            });
        }

        // Runs after the image sizing, so the card spans its parent while the image keeps its
        // computed square.
        holder.itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        ItemInfo info = getItem(position);
        bindItemInfo(viewholder,info);
    }

    public class GoodsHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView p_png;
        public TextView t_brand, t_name, t_price_now ,t_price_old;

        public GoodsHolder(View itemView) {
            super(itemView);
            p_png = (SimpleDraweeView) itemView.findViewById(R.id.p_png);
            t_brand = (TextView) itemView.findViewById(R.id.t_brand);
            t_name = (TextView) itemView.findViewById(R.id.t_name);
            t_price_now = (TextView) itemView.findViewById(R.id.t_price_now);
            t_price_old = (TextView) itemView.findViewById(R.id.t_price_old);
        }
    }


}
