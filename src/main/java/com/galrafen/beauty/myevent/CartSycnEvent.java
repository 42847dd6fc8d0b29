/*
 * Wraps a whole list of cart goods, storing the given list reference as it is.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.CartGoods;

import java.util.List;

public class CartSycnEvent {

    public List<CartGoods> goodsList;

    public CartSycnEvent(List<CartGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
