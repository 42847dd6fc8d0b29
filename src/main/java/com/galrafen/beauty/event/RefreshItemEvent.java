/*
 * Goods change event with codes 1 to 5 for add, edit, delete, offline and online, holding the
 * Goods concerned.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.Goods;

/**
 * 更新商品事件
 */
public class RefreshItemEvent {
	public static final int TYPE_add = 1;
	public static final int TYPE_edit = 2;
	public static final int TYPE_delete = 3;

	public static final int TYPE_offline = 4;
	public static final int TYPE_online = 5;


	private final int type;

	private final Goods eventData;

	/**
	 * The parameter item_id takes a whole Goods object, which becomes eventData.
	 */
	public RefreshItemEvent(Goods item_id, int type) {
		this.eventData = item_id;
		this.type = type;
	}

	public Goods getEventData() {
		return eventData;
	}

	public int getType() {
		return type;
	}
}
