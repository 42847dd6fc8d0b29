/*
 * Immutable pairing of one ConsigneeInfo with a type code that says what happened to that address.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.ConsigneeInfo;

/**
 * 收货地址相关的事件
 */

public class RefreshAddressEvent {

    /**
     * The codes run from 1 to 5. The constructor stores type exactly as given, so any other int is
     * kept without a check, and getType() returns it unchanged.
     */
    public static final int TYPE_add = 1;
    public static final int TYPE_edit = 2;
    public static final int TYPE_setDefautAddress = 3;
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
