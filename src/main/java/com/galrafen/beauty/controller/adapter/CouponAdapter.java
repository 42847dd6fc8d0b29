/*
 * Renders coupon cards in a RecyclerView, styling each card by the type fixed at construction and
 * filling it from a Coupon in the adapter's data list. onCreateViewHolder inflates one card layout
 * into a CouponHolder. onBindViewHolder first picks the background and text paint for the type,
 * then writes the audience text, a two-size amount string, the joined limit conditions and the
 * time text. CouponSelectAdapter calls this binding first and overrides the styling afterwards, so
 * it relies on the styling steps running before it.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.util.Util_view;

/**
 * 优惠券适配器
 */

public class CouponAdapter extends BaseRecyclerAdapter<Coupon> {
    /**
     * Card style chosen once per adapter: 1, 2 and 3 each select a background and text paint, and
     * any other value leaves whatever the recycled holder last showed.
     */
    private int type;

    /**
     * 优惠券适配器
     *
     * @param type 优惠券类型
     */
    public CouponAdapter(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(Util_view.inflate(getActivity(), R.layout.ceil_coupon, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        Coupon coupon = getDataList().get(position);
        CouponHolder holder = (CouponHolder) viewHolder;

        // Holders are recycled, so cases 2 and 3 clear the shader explicitly; otherwise a card
        // that once showed the gradient would keep it.
        switch (type) {
            case 1:
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_unused);
                int startColor = 0xFFfe6550;
                int endColor = 0xFFfe4d93;
                // The gradient runs vertically from 0 to the text size in pixels, and MIRROR
                // repeats it back and forth beyond that height.
                holder.tv_user.getPaint().setShader(
                        new LinearGradient(0, 0, 0, holder.tv_user.getTextSize(), startColor, endColor, Shader.TileMode.MIRROR));
                holder.tv_money.getPaint().setShader(
                        new LinearGradient(0, 0, 0, holder.tv_money.getTextSize(), startColor, endColor, Shader.TileMode.MIRROR));
                break;
            case 2:
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_exprier);
                holder.tv_user.getPaint().setShader(null);
                holder.tv_user.setTextColor(0xffaaaaaa);
                holder.tv_money.getPaint().setShader(null);
                holder.tv_money.setTextColor(0xffaaaaaa);
                break;
            case 3:
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_used);
                holder.tv_user.getPaint().setShader(null);
                holder.tv_user.setTextColor(0xffaaaaaa);
                holder.tv_money.getPaint().setShader(null);
                holder.tv_money.setTextColor(0xffaaaaaa);
                break;
        }

        holder.tv_user.setText(Util_str.optString(coupon.desc_to));
        String money = Util_str.optString(coupon.desc_rmb);
        // Example: desc_rmb "50" gives "50 元". Characters 0 to 2 get 40dp, and characters 2 to 4
        // (the space and the unit, since " 元" has length 2) get 16dp.
        SpannableString ssMoney = Util_Spannable.setTextSize(money + " 元", 0, money.length(), dp2Px(40));
        int startUnit = money.length();
        int endUnit = startUnit + " 元".length();
        ssMoney = Util_Spannable.setTextSize(ssMoney, startUnit, endUnit, dp2Px(16));
        holder.tv_money.setText(ssMoney);

        // Non-empty limit lines are joined by newlines; if the money limit is empty, the text
        // starts with a newline before the next line.
        StringBuffer sbCondition = new StringBuffer();
        if (!TextUtils.isEmpty(coupon.desc_limit_money)) {
            sbCondition.append(coupon.desc_limit_money);
        }
        if (!TextUtils.isEmpty(coupon.desc_limit_brand)) {
            sbCondition.append("\n" + coupon.desc_limit_brand);
        }
        if (!TextUtils.isEmpty(coupon.desc_limit_activity)) {
            sbCondition.append("\n" + coupon.desc_limit_activity);
        }
        holder.tv_use_condition.setText(sbCondition.toString());
        holder.tv_date.setText(Util_str.optString(coupon.desc_limit_time));

        // Only the first card gets 20dp of top padding; the else branch resets padding because a
        // recycled view may have been bound at position 0.
        if (position == 0) {
            holder.itemView.setPadding(0, dp2Px(20), 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    public static class CouponHolder extends RecyclerView.ViewHolder {
        public View coupon;
        public TextView tv_user;
        public TextView tv_money;
        public TextView tv_use_condition;
        public TextView tv_date;

        public CouponHolder(View itemView) {
            super(itemView);
            coupon = itemView.findViewById(R.id.coupon);
            tv_user = (TextView) itemView.findViewById(R.id.tv_user);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_use_condition = (TextView) itemView.findViewById(R.id.tv_use_condition);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
