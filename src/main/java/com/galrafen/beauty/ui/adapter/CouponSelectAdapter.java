/*
 * Turns the coupon list into a single-choice picker. The parent is always built with type 1, so
 * its binding runs first. This override then replaces background and text colours according to
 * whether each coupon is clickable, in use or the selected one. Taps toggle selectId and post a
 * CouponEvent to the event bus carrying the coupon and the list of usable coupons.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.event.CouponEvent;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.util.Util_coupon;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponSelectAdapter extends CouponAdapter {
    /**
     * Id of the chosen coupon, or null when none is chosen. The click handler updates it and each
     * bind reads it.
     */
    private String selectId;

    public CouponSelectAdapter(Activity context, int type, String couponId) {
        super(context, 1);
        this.selectId = couponId;
    }

    public CouponSelectAdapter(Activity context, int type) {
        super(context, 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final Coupon coupon = getDataList().get(position);
        final CouponHolder holder = (CouponHolder) viewHolder;
        int start = 0xFFFF857C;
        int end = 0xFFFF4F90;
        boolean canUse = false;

        // Only a clickable coupon that is not in use counts as usable and gets coloured text. A
        // clickable coupon in use shows the used background, and a coupon that is not clickable
        // shows the unsatisfied one.
        if ("1".equals(coupon.can_click)) {
            if ("1".equals(coupon.using)) {
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_used);
            } else {
                if (selectId != null && selectId.equals(coupon.id)) {
                    holder.coupon.setBackgroundResource(R.drawable.bg_coupon_selected);
                } else {
                    holder.coupon.setBackgroundResource(R.drawable.bg_coupon_unused);
                }
                canUse = true;
            }
        } else {
            holder.coupon.setBackgroundResource(R.drawable.bg_coupon_unsatisfy);
        }
        if (canUse) {
            LinearGradient gradient = new LinearGradient(0, 0, 100, 100, start, end, Shader.TileMode.MIRROR);
            holder.tv_user.getPaint().setShader(gradient);
            holder.tv_money.getPaint().setShader(gradient);
        } else {
            // The shader is cleared and grey set, because the parent binding, or an earlier usable
            // binding of this recycled row, left a gradient on the paint.
            holder.tv_user.getPaint().setShader(null);
            holder.tv_user.setTextColor(0xFFAAAAAA);
            holder.tv_money.getPaint().setShader(null);
            holder.tv_money.setTextColor(0xFFAAAAAA);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The usable list is worked out again from the whole data list on each tap and is
                // sent with both select and cancel events.
                List<Coupon> canUseList = Util_coupon.getCanUseList(getDataList());
                if (selectId != null && selectId.equals(coupon.id)) {
                    // tapping the selected coupon deselects it
                    selectId = null;
                    EventBus.getDefault().post(new CouponEvent(CouponEvent.TYPE_CANCEL, coupon, canUseList));
                    notifyItemChanged(holder.getLayoutPosition());
                } else {
                    // A tap on an unselected coupon changes the selection only when
                    // Util_coupon.canCouponSelect accepts it; otherwise nothing is posted.
                    if (Util_coupon.canCouponSelect(coupon)) {
                        selectId = coupon.id;
                        EventBus.getDefault().post(new CouponEvent(CouponEvent.TYPE_SELECT, coupon, canUseList));
                        // Rebinds every row, so a coupon selected before loses its selected look.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
