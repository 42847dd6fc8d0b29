/*
 * A RecyclerView adapter that lists the Find entries already held by one WishTheme, with no
 * request of its own. The item count and each bound row both read wishTheme.getFind(). Binding
 * chooses between a single price and an original-plus-current pair, and loads the image. A tap
 * either finishes the activity while a forced update is pending, or opens the theme detail page
 * with the tapped find's id. setWishTheme only replaces the source, so the caller has to notify
 * the adapter afterwards.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.viewholder.ThemeFindHolder;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.ui.activity.MainActivity;

/**
 * 话题(wish)内找同款的适配器，数据取自 WishTheme，不用再次请求
 *
 */
public class ThemeFindAdapter extends RecyclerView.Adapter<ThemeFindHolder> {

    /**
     * May be null or have no finds. hasData then keeps the count at 0, so onBindViewHolder is
     * never reached.
     */
    private WishTheme wishTheme;

    public ThemeFindAdapter(WishTheme wishTheme) {
        super();
        this.wishTheme = wishTheme;
    }

    public void setWishTheme(WishTheme wishTheme) {
        this.wishTheme = wishTheme;
    }

    @Override
    public ThemeFindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeFindHolder(Util_view.inflate(parent.getContext(), R.layout.item_themefind, parent));
    }

    @Override
    public void onBindViewHolder(ThemeFindHolder holder, int position) {
        // 绑定数据
        final Find find = wishTheme.getFind().get(position);
        holder.title.setText(find.getF_brand());
        String ori_price = find.getF_ori_price();
        String now_price = find.getF_price();
        // One price is shown when either price is missing or both are equal. For example, original
        // "99" with current "79" shows both prices, and "79" with "79" shows only findprice.
        if (TextUtils.isEmpty(ori_price) || TextUtils.isEmpty(now_price) || ori_price.equals(now_price)) { // 单价
            holder.t_price_now.setVisibility(View.INVISIBLE);
            holder.t_price_old.setVisibility(View.INVISIBLE);
            holder.findprice.setVisibility(View.VISIBLE);
            holder.findprice.setText(getShowPrice(now_price));
        } else { // 原现价
            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_old.setVisibility(View.VISIBLE);
            holder.findprice.setVisibility(View.INVISIBLE);
            if (!ori_price.equals(now_price)) {
                holder.t_price_old.setText(getShowPrice(ori_price));
                // Adds the strike-through flag to the old-price paint on top of its existing
                // flags. The flag is never cleared, but only this view ever gets it.
                holder.t_price_old.getPaint().setFlags(holder.t_price_old.getPaint().getFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);// 添加删除线
            } else {
                holder.t_price_old.setText("");
            }
            holder.t_price_now.setText(getShowPrice(now_price));
        }
        // 图片
        Util_fresco.setDraweeImage(holder.findimg, find.getF_imgurl());

        // 监听，点击跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a forced update is pending, the tap shows a toast and closes the hosting
                // activity instead of navigating.
                if (MainActivity.isForceUpdateVersion) {
                    Toast.makeText(MyApplication.mInstance,
                            R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT)
                            .show();
                    ((Activity) v.getContext()).finish();
                } else {
                    // Opens the theme's detail page and also passes the tapped find's id.
                    Util_skipPage.toDetailWish((Activity) v.getContext(),
                            wishTheme.getT_id(), 1, 5,
                            find.getF_id());
                }
            }
        });
    }

    /**
     * Adds the yuan sign only to numeric prices: "79" becomes "¥79". A null or empty value, or
     * text that is not numeric, comes back unchanged. The numeric check trims, but the returned
     * string keeps its spaces.
     */
    private String getShowPrice(String price) {
        if (TextUtils.isEmpty(price) || !Util_verify.isNumeric(price.trim())) {
            return price;
        }
        return "¥" + price;
    }


    @Override
    public int getItemCount() {
        // With no WishTheme, or a null or empty find list, the count is 0.
        return hasData() ? wishTheme.getFind().size() : 0;
    }

    private boolean hasData() {
        return wishTheme != null && wishTheme.getFind() != null
            && wishTheme.getFind().size() > 0;
    }

}
