/*
 * BaseEvent specialised to ItemInfo; its only constructor takes both the item and a type code.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.ItemInfo;

public class ItemInfoEvent extends BaseEvent<ItemInfo> {
	public ItemInfoEvent(ItemInfo eventData, int type) {
		super(eventData, type);
	}
}
