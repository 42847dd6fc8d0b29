/*
 * Binds product cards that show a square image of fixed width, a name, a brand and a price area. A
 * struck-through original price appears only when the discount price is lower. A tap opens the
 * product URL unless the base adapter already has an item click listener. An optional GoodsDlogger
 * supplies the source tag for a log entry on tap. Margins alternate between even and odd positions
 * so that pairs of cards sit side by side.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.sdk.callback.BaseDlogger;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

public class GoodsAdapter extends BaseRecyclerAdapter<ItemInfo> {
    public GoodsAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Optional, and read at tap time, so it can be set or changed after binding.
     */
    private GoodsDlogger goodsDlogger;

    public void setGoodsDlogger(GoodsDlogger goodsDlogger) {
        this.goodsDlogger = goodsDlogger;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(Util_view.inflate(parent.getContext(), R.layout.item_goods_info, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        final ItemInfo info = getDataList().get(position);
        // The same pixel width is used for the square image and for the card itself further down.
        int width = dp2Px(177.5f);
        GoodsHolder holder = (GoodsHolder) viewholder;
        holder.t_name.setText(Util_str.optString(info.item_name));
        holder.t_brand.setText(Util_str.optString(info.getBrand()));
        Util_view.setDraweeImage(holder.p_png, info.getItem_imgurl());
        holder.p_png.getLayoutParams().width = width;
        holder.p_png.getLayoutParams().height = width;

        // Both prices are parsed only to compare them, and the original strings are what is shown.
        // With a discount of "89" and a price of "120", 89 < 120, so a red ¥89 and a gray,
        // struck-through ¥120 appear. When the discount is not lower, only the current price
        // shows, in the normal color.
        String priceNowStr = info.item_discount_price;
        String priceOldStr = info.item_price;
        float priceNow = Util_str.parseFloat(priceNowStr);
        float priceOld = Util_str.parseFloat(priceOldStr);

        if (priceNow < priceOld) {
            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_now.setText("¥" + priceNowStr);
            holder.t_price_now.setTextColor(0xFFFF0000);
            holder.t_price_old.setVisibility(View.VISIBLE);
            holder.t_price_old.setText("¥" + priceOldStr);
            holder.t_price_old.setTextColor(getActivity().getResources().getColor(R.color.gray0));
            holder.t_price_old.setPaintFlags(holder.t_price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_now.setText("¥" + priceNowStr);
            holder.t_price_now.setTextColor(getActivity().getResources().getColor(R.color.black7));
            // INVISIBLE rather than GONE keeps the old price's space in the layout.
            holder.t_price_old.setVisibility(View.INVISIBLE);
        }

        // When the base adapter already has an item click listener, no tap handler is set here.
        if (null == getOnItemClickLitener()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item_id is parsed to an int for the log. The jump happens whether or not a
                    // logger is set.
                    if (goodsDlogger != null) {
                        SeeDLog.getInstance().goodsFlow(Util_str.parseInt(info.item_id), goodsDlogger.getFrom());
                    }
                    Util_myApp.skipByUrl(getActivity(), info.getItemUrl(), true);
                }
            });
        }

        // Even positions get 2.5dp on the right and odd positions 2.5dp on the left, so cards at
        // positions 0 and 1 are 5dp apart, matching the 5dp bottom margin. The params are changed
        // in place.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = width;
        if (position % 2 == 0) {
            lp.leftMargin = 0;
            lp.rightMargin = dp2Px(2.5f);
        } else {
            lp.leftMargin = dp2Px(2.5f);
            lp.rightMargin = 0;
        }

        lp.bottomMargin = dp2Px(5f);
    }


    /**
     * Declares no members of its own; getFrom, which is used here, comes from BaseDlogger.
     */
    public interface GoodsDlogger extends BaseDlogger {

    }


    public class GoodsHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView p_png;

        public TextView t_brand;

        public TextView t_name;

        public TextView t_price_now;

        public TextView t_price_old;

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
