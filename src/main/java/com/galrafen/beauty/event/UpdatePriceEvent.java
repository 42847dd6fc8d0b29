/*
 * Carries a coupon amount as a string, stored as passed in.
 */
package com.galrafen.beauty.event;

/**
 * 更新商品价格事件
 */
public class UpdatePriceEvent{


	public UpdatePriceEvent(String couponRmb) {
		this.couponRmb = couponRmb;
	}
	public String couponRmb;


}
