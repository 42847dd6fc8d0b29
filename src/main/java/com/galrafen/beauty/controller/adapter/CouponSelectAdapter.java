/*
 * Coupon list for picking one coupon. The parent's binding runs with type 1, then each row's
 * background and text paint are replaced according to the coupon's can_click, using and the
 * currently selected id. Tapping a selectable row stores its id, posts a CouponEvent through
 * EventBus with the coupon and the usable subset of the list, and rebinds that row.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.myevent.CouponEvent;
import com.galrafen.beauty.util.Util_coupon;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CouponSelectAdapter extends CouponAdapter {
    private String selectId;

    public CouponSelectAdapter(Activity activity, int type, String selectId) {
        // The type argument is not passed on, so the base styling is always that of type 1 before
        // this class overrides it.
        super(activity, 1);
        this.selectId = selectId;
    }

    /**
     * selectId stays null here, so no row is drawn as selected until one is tapped.
     */
    public CouponSelectAdapter(Activity activity, int type) {
        super(activity, 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        final Coupon coupon = getDataList().get(position);
        final CouponHolder holder = (CouponHolder) viewHolder;
        // Only rows with can_click "1" that are not in use get the gradient; in-use and
        // unsatisfied rows fall through to the plain text color below.
        boolean canUse = false;
        if ("1".equals(coupon.can_click)) {
            if ("1".equals(coupon.using)) {
                // 使用中
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_used);
            } else if (selectId != null && selectId.equals(coupon.id)) {
                // 选中
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_selected);
                canUse = true;
            } else {
                // 功能与普通优惠券一样
                holder.coupon.setBackgroundResource(R.drawable.bg_coupon_unused);
                canUse = true;
            }
        } else {
            // 不满足使用
            holder.coupon.setBackgroundResource(R.drawable.bg_coupon_unsatisfy);
        }

        if (canUse) {
            // One gradient from (0,0) to (100,100) pixels is shared by both text views.
            LinearGradient linearGradient = new LinearGradient(0, 0, 100, 100, 0xffff857c, 0xffff4f90, Shader.TileMode.MIRROR);
            holder.tv_user.getPaint().setShader(linearGradient);
            holder.tv_money.getPaint().setShader(linearGradient);
        } else {
            holder.tv_user.getPaint().setShader(null);
            holder.tv_user.setTextColor(0xffaaaaaa);
            holder.tv_money.getPaint().setShader(null);
            holder.tv_money.setTextColor(0xffaaaaaa);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util_coupon.canCouponSelect(coupon)) {
                    selectId = coupon.id;
                    List<Coupon> canUseList = Util_coupon.getCanUseList(getDataList());
                    EventBus.getDefault().post(new CouponEvent(CouponEvent.TYPE_SELECT, coupon, canUseList));
                    notifyItemChanged(holder.getLayoutPosition());
                }
            }
        });
    }


}
