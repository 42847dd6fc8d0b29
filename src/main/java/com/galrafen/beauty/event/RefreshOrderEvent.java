/*
 * Order change event with codes 1 to 5, from TYPE_confirmRecieve to TYPE_refund, and the
 * Summary_info order. Both are final and set once in the constructor.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.Summary_info;

/**
 * 刷新订单事件
 */

public class RefreshOrderEvent {

	public static final int TYPE_confirmRecieve = 1;
	public static final int TYPE_closeOrder = 2;
	public static final int TYPE_paySuccess = 3;
	public static final int TYPE_payCutDown = 4;
	public static final int TYPE_refund = 5;


	private final int type;
	private final Summary_info order;

	public RefreshOrderEvent(Summary_info order, int type) {
		this.order = order;
		this.type = type;
	}

	public Summary_info getOrder() {
		return order;
	}

	public int getType() {
		return type;
	}
}
