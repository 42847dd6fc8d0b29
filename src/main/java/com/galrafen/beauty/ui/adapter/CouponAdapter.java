/*
 * Binds coupon rows whose look depends on a type fixed at construction. Type 1 gives the unused
 * background and a red-to-pink text gradient, while 2 and 3 give the expired and used backgrounds
 * with a flat grey gradient. Each row shows the coupon's user line, its amount as a large number
 * with a small unit, its usage conditions on separate lines, and its time limit.
 * CouponSelectAdapter runs this binding first and then repaints the same holder.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.util.Util_view;

public class CouponAdapter extends BaseRecyclerAdapter<Coupon> {
    /**
     * Display mode from the constructor. Values other than 1, 2 or 3 change no background and keep
     * the grey text gradient.
     */
    private int type;

    /**
     * @param type COUPON_UNUSED = 1;//可以使用
     *             COUPON_EXPRIER = 2;//只看，到期
     *             COUPON_USED = 3;//使用过
     */
    public CouponAdapter(Activity c, int type) {
        super(c);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        holder = new CouponHolder(Util_view.inflate(getActivity(), R.layout.ceil_coupon, parent));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        Coupon coupon = getDataList().get(position);
        CouponHolder holder = (CouponHolder) viewHolder;
        int start = 0xFFAAAAAA;
        int end = 0xFFAAAAAA;

        switch (type) {
            case 1:
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_unused);
                start = 0xFFFE6550;
                end = 0xFFFE4D93;
                break;
            case 2:
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_exprier);
                break;
            case 3:
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_used);
                break;
        }
        // The gradient runs vertically over one text height and mirrors beyond it, so each line of
        // text gets the same colour sweep. start and end are the same grey unless type is 1.
        holder.tv_user.getPaint().setShader(new LinearGradient(0, 0, 0, holder.tv_user.getTextSize(), start, end, Shader.TileMode.MIRROR));
        holder.tv_user.setText(Util_str.optString(coupon.desc_to));

        holder.tv_money.getPaint().setShader(new LinearGradient(0, 0, 0, holder.tv_money.getTextSize(), start, end, Shader.TileMode.MIRROR));
        String money = Util_str.optString(coupon.desc_rmb);
        // For money "50" the text is "50 元": characters 0 to 2 are sized to 40dp, then startUnit 2
        // and endUnit 2 + 1 + 1 = 4 cover the space and the unit at 16dp.
        SpannableString ssMoney = Util_Spannable.setTextSize(money + " 元", 0, money.length(), dp2Px(40));
        int startUnit = money.length();
        int endUnit = startUnit + "元".length() + 1;
        ssMoney = Util_Spannable.setTextSize(ssMoney, startUnit, endUnit, dp2Px(16));
        holder.tv_money.setText(ssMoney);
        StringBuffer sbCondition = new StringBuffer();
        // Empty condition parts are skipped; the brand and activity parts are each placed on a new
        // line.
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

    }

    public static class CouponHolder extends RecyclerView.ViewHolder {
        public View coupon;
        public TextView tv_user;
        public TextView tv_money;
        public TextView tv_use_condition;
        public TextView tv_date;


        public CouponHolder(View itemView) {
            super(itemView);
            // The whole item view is the coupon card whose background the adapters switch.
            coupon = itemView;
            tv_user = (TextView) itemView.findViewById(R.id.tv_user);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_use_condition = (TextView) itemView.findViewById(R.id.tv_use_condition);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
