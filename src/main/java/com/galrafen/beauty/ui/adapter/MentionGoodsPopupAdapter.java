/*
 * A RecyclerView adapter that turns a list of ItemInfo items into rows inflated from one layout.
 * Each bind writes the item's image, brand, area, current price and a struck-through original
 * price into the holder's views. It also sets three click handlers: the buy button opens
 * AddToCartActivity for a logged-in user and the login page otherwise, the image opens an image
 * browser, and the info block opens the item's buy URL in a web view. Every view state is set on
 * both sides of each condition so that a recycled row shows nothing from the item it showed
 * before.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_drawableSelector;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.ui.activity.AddToCartActivity;
import com.galrafen.beauty.ui.viewholder.BaseViewHolder;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/**
 * 提到的商品
 */
public class MentionGoodsPopupAdapter extends BaseRecyclerAdapter<ItemInfo> {
    public MentionGoodsPopupAdapter(Activity activity) {
        super(activity);
    }

    public MentionGoodsPopupAdapter(Activity activity, List<ItemInfo> datas) {
        super(activity, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_mention_goods, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        final ItemInfo itemInfo = getItem(position);
        Resources res = getResources();
        // A new pressed-state selector is built on each bind: the first gray-stroke drawable is
        // the normal background and the second is shown while pressed.
        Drawable drawable = Util_drawableSelector.getPressedSelector(res.getDrawable(R.drawable.rectangle_stroke_gray_corners20), res.getDrawable(R.drawable.rectangle_stroke_gray_gray_corners20));
        holder.btnBuy.setBackground(drawable);
        // The listener is replaced on every bind and captures that bind's itemInfo, so a recycled
        // holder acts on its current item; the login check runs at click time.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Interactor_user_local.isLogin()) {
                    Intent intent = new Intent(getActivity(), AddToCartActivity.class);
                    intent.putExtra("item_id", itemInfo.item_id);
                    getActivity().startActivity(intent);
                } else {
                    Controller_skipPage.toLogin();
                }
            }
        });
        holder.seegoLocation.setText(itemInfo.getItemArea());
        // Calling equals on the literal makes a null prepare_sku count as not "1".
        boolean isPreSku = "1".equals(itemInfo.prepare_sku);
        if (isPreSku) {
            // The icon has to be cleared here explicitly, because a recycled holder may still show
            // it from an earlier item.
            holder.seegoLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.seegoLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0, 0, 0);
        }

        Util_fresco.setDraweeImage(holder.goodsImgbuy, itemInfo.item_imgurl);
        holder.goodsImgbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toImgBrowse(getActivity(), itemInfo.item_imgurl);
            }
        });

        holder.goodsBrandbuy.setText(itemInfo.getBrand_name());
        String price = itemInfo.getPrice();
        // A yuan sign is added only when it is missing: "99" becomes "￥99" and "￥99" stays as it
        // is.
        if (!price.contains("￥")) price = "￥" + price;
        holder.goodsPricebuy.setText(price);
        // Combining the flags with OR leaves the others in place, and setting the strike-through
        // bit again on a rebind changes nothing.
        holder.goodsOriginalPrice.getPaint().setFlags(holder.goodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (itemInfo.isPriceReduced()) {
            String oriPrice = itemInfo.ori_price;
            if (!oriPrice.contains("￥")) oriPrice = "￥" + oriPrice;
            holder.goodsOriginalPrice.setText(oriPrice);
            // ARGB colors: a pink-red for a reduced price and dark gray otherwise.
            holder.goodsPricebuy.setTextColor(0xFFFD5A72);
        } else {
            // The empty text keeps a recycled row from showing the original price of the previous
            // item.
            holder.goodsOriginalPrice.setText("");
            holder.goodsPricebuy.setTextColor(0xFF333333);
        }

        holder.lLayoutInfoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so the click does nothing when there
                // is no buy URL.
                if (!TextUtils.isEmpty(itemInfo.getbuyUrl())) {
                    Controller_skipPage.toWebView(getActivity(), "", itemInfo.getbuyUrl());
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.goods_imgbuy)
        SimpleDraweeView goodsImgbuy;
        @Bind(R.id.goods_pricebuy)
        TextView goodsPricebuy;
        @Bind(R.id.goods_original_price)
        TextView goodsOriginalPrice;
        @Bind(R.id.goods_brandbuy)
        TextView goodsBrandbuy;
        @Bind(R.id.seego_location)
        TextView seegoLocation;
        @Bind(R.id.btn_buy)
        TextView btnBuy;
        @Bind(R.id.lLayout_info_buy)
        LinearLayout lLayoutInfoBuy;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
