/*
 * Cart change event pairing a TYPE_ code from 0 to 6 with the CartGoods it concerns and an
 * optional count.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.CartGoods;

public class CartEvent {
	public static final int TYPE_ADD = 0;
	public static final int TYPE_REMOVE = 1;
	public static final int TYPE_EDIT = 2;
	public static final int TYPE_SELECT = 3;
	public static final int TYPE_CANCEL = 4;
	public static final int TYPE_BEFORE_ADD = 5;
	public static final int TYPE_BEFORE_REMOVE = 6;


	public int type;
	public CartGoods goods;
	/**
	 * Stays 0 unless the three-argument constructor is used.
	 */
	public int cartCalCount;



	public CartEvent() {
	}

	public CartEvent(int type, CartGoods goods) {
		this.type = type;
		this.goods = goods;
	}

	public CartEvent(int type, CartGoods goods, int cartCalCount) {
		this.type = type;
		this.goods = goods;
		this.cartCalCount = cartCalCount;
	}
}
