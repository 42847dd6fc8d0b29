/*
 * Immutable pairing of an order summary with a type code, from 1 for confirmRecieve to 4 for
 * payCutDown.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.Summary_info;

public class RefreshOrderEvent {

    public final static int TYPE_confirmRecieve = 1;
    public final static int TYPE_closeOrder = 2;
    public final static int TYPE_paySuccess = 3;
    public final static int TYPE_payCutDown = 4;

    private final int type;
    private final Summary_info order;


    /**
     * Takes the order first and the type second; swapping them fails to compile because
     * Summary_info is not an int.
     */
    public RefreshOrderEvent(Summary_info order, int type) {
        this.order = order;
        this.type = type;
    }

    public int getType() {
        return type;
    }


    public Summary_info getOrder() {
        return order;
    }

}
