/*
 * Coupon event with TYPE_SELECT 0 or TYPE_CANCEL 1, the coupon concerned and an optional coupon
 * list.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.Coupon;

import java.util.List;

public class CouponEvent {
	public static final int TYPE_SELECT = 0;
	public static final int TYPE_CANCEL = 1;


	public Coupon coupon;
	/**
	 * Stays null unless the three-argument constructor is used.
	 */
	public List<Coupon> couponList;
	public int type;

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
