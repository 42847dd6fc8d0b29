/*
 * Shows a list that mixes goods cards with plain "more" cells and picks the cell kind per item:
 * ItemInfo entries get view type 10 and a goods holder, and anything else gets type 0 and a bare
 * holder. onBindViewHolder reads the type again and sends the item to bindGoods or bindMore.
 * bindGoods fills the image, brand and price, and adds a struck-through original price when there
 * is a discount. bindMore only makes the cell a fixed-size square. Every cell then gets 10dp of
 * horizontal spacing from the shared view helper.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.ui.viewholder.ShortContentGoodsHolder;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class ShortContentGoodsAdapter extends BaseRecyclerAdapter {

    /**
     * Only 0 or 10 come from here, so these types never reach the null default branch in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof ItemInfo) {
            return 10;
        } else {
            return 0;
        }
    }

    public ShortContentGoodsAdapter(Activity context, List<ItemInfo> datas) {
        super(context, datas);
    }

    public ShortContentGoodsAdapter(Activity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated layout. It needs no view lookups because bindMore only changes its
                // layout params.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_item_more2, parent)) {
                };
                break;
            case 10:
                holder = new ShortContentGoodsHolder(Util_view.inflate(getActivity(), R.layout.ceil_short_content_goods_item, parent));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        Object item = getItem(position);

        switch (getItemViewType(position)) {
            case 0:
                bindMore(viewHolder, item);
                break;
            case 10:
                bindGoods((ShortContentGoodsHolder) viewHolder, (ItemInfo) item);
                break;
            default:
                break;
        }
        Util_view.setRecyleItemViewHorSpacing(viewHolder, getItemCount(), dp2Px(10));
    }

    public void bindGoods(final ShortContentGoodsHolder holder, final ItemInfo itemInfo) {
        Util_fresco.setDraweeImage(holder.imgGoods, itemInfo.getItem_imgurl());

        holder.tvName.setText(Util_str.optString(itemInfo.getBrand_name()));

        String price = itemInfo.getPrice();
        String oriPrice = itemInfo.getOriPrice();
        int normalColor = getResources().getColor(R.color.black4);
        int specialColor = 0xffff0000;
        // A discount is shown only when an original price exists and the current price parses
        // lower. For example, price "59" with oriPrice "99" gives 59 < 99, so the else branch
        // shows a red "¥ 59" and a struck-through "¥ 99". An equal or higher price, or an empty
        // original price, shows a black price and hides the original.
        if (TextUtils.isEmpty(oriPrice) || Util_str.parseFloat(price) >= Util_str.parseFloat(oriPrice)) {
            holder.tvPrice.setTextColor(normalColor);
            holder.tvPrice.setText("¥ " + price);

            holder.tvOriPrice.setVisibility(View.GONE);
        } else {
            holder.tvPrice.setTextColor(specialColor);
            holder.tvPrice.setText("¥ " + price);

            holder.tvOriPrice.setVisibility(View.VISIBLE);
            String oriText="¥ " + oriPrice;
            holder.tvOriPrice.setText(Util_Spannable.setTextStrikethrough(oriText,0,oriText.length()));
        }

        // The card opens its buy URL only when no item click listener is set through the base
        // adapter, so a listener set there takes over. The click also passes the view and its
        // current layout position to dlogModule.
        if (getOnItemClickLitener() == null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_myApp.skipByUrl(getActivity(), itemInfo.getbuyUrl(), true);
                    dlogModule(v, holder.getLayoutPosition());
                }
            });
        }
    }

    public void bindMore(RecyclerView.ViewHolder holder, Object item) {
        // Assumes the item view already carries RecyclerView layout params. Width and height get
        // the same dimension, so the cell is square.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int widthHeight = getResources().getDimensionPixelOffset(R.dimen.short_content_img_size);
        layoutParams.height = widthHeight;
        layoutParams.width = widthHeight;
    }
}
