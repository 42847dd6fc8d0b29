/*
 * Filters coupons down to the ones the user may select: non-null, can_click equal to "1", and
 * using not equal to "1".
 */
package com.galrafen.beauty.util;

import com.galrafen.beauty.model.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券相关辅助工具
 */
public class Util_coupon {

    //可点击、未使用的券，才能选择
    public static boolean canCouponSelect(Coupon coupon) {
        return coupon != null && "1".equals(coupon.can_click)
                && !"1".equals(coupon.using);
    }

    /**
     * Returns a new list that keeps the input order. A null input gives an empty list, never null.
     */
    public static List<Coupon> getCanUseList(List<Coupon> list) {
        List<Coupon> canUseList = new ArrayList<>();
        if (list != null) {
            Coupon coupon;
            for (int i = 0, size = list.size(); i < size; i++) {
                coupon = list.get(i);
                if (canCouponSelect(coupon)) {
                    canUseList.add(coupon);
                }
            }
        }
        return canUseList;
    }

    //获取可用券数
    public static int getCanUseCount(List<Coupon> list) {
        // Builds the filtered list only to count it. For example, three clickable coupons with one
        // in use give 2.
        return getCanUseList(list).size();
    }
}
