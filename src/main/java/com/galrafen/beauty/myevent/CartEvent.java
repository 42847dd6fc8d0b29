/*
 * Carries one cart change as a type code from the constants below, together with the affected
 * goods.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.CartGoods;

/**
 * 购物车相关事件
 */

public class CartEvent {

    /**
     * The no-argument constructor leaves type at 0, which equals TYPE_ADD, and leaves goods null.
     */
    public int type;
    public static final int TYPE_ADD = 0;
    public static final int TYPE_REMOVE = 1;
    public static final int TYPE_EDIT = 2;//改名或者改规格
    public static final int TYPE_SELECT = 3;
    public static final int TYPE_CANCEL = 4;//取消所有选择和编辑

    public CartGoods goods;

    public CartEvent() {
    }

    public CartEvent(int type, CartGoods goods) {
        this.type = type;
        this.goods = goods;
    }
}
