/*
 * Address change notice pairing a consignee record with a TYPE_ code from 1 to 5. Both fields are
 * final, and the constructor takes the record first and the type second.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.ConsigneeInfo;

/**
 * 更新地址
 */
public class RefreshAddressEvent {

	public static final int TYPE_add = 1;
	public static final int TYPE_edit = 2;
	public static final int TYPE_setDefautAddress = 3; // 设置为默认

	public static final int TYPE_delete = 4;
	public static final int TYPE_select = 5;


	private final int type;
	private final ConsigneeInfo consigneeInfo;

	public RefreshAddressEvent(ConsigneeInfo consigneeInfo, int type) {
		this.consigneeInfo = consigneeInfo;
		this.type = type;
	}

	public ConsigneeInfo getConsigneeInfo() {
		return consigneeInfo;
	}

	public int getType() {
		return type;
	}
}
