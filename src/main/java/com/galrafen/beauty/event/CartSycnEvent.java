/*
 * Carries a whole list of cart goods for syncing, stored as the reference passed in.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.CartGoods;

import java.util.List;

/**
 * 购物车同步事件
 */
public class CartSycnEvent {
	public List<CartGoods> goodsList;

	public CartSycnEvent(List<CartGoods> goodsList) {
		this.goodsList = goodsList;
	}
}
