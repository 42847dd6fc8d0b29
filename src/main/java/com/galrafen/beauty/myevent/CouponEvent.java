/*
 * Carries a coupon selection or cancellation, coded by TYPE_SELECT (0) or TYPE_CANCEL (1), with
 * the chosen coupon and optionally a coupon list.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.Coupon;

import java.util.List;

/**
 * 优惠券相关事件
 */

public class CouponEvent {

    public int type;
    public static final int TYPE_SELECT = 0;
    public static final int TYPE_CANCEL = 1;

    public Coupon coupon;
    public List<Coupon> couponList;

    /**
     * Leaves couponList null, so use the three-argument form when the list is needed.
     */
    public CouponEvent(int type, Coupon coupon) {
        this.type = type;
        this.coupon = coupon;
    }

    public CouponEvent(int type, Coupon coupon, List<Coupon> couponList) {
        this.type = type;
        this.coupon = coupon;
        this.couponList = couponList;
    }
}
