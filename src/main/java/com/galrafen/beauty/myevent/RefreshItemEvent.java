/*
 * Immutable pairing of a Goods object with a change code, from 1 for add to 5 for online.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.Goods;

public class RefreshItemEvent {

    public static final int TYPE_add = 1;
    public static final int TYPE_edit = 2;
    public static final int TYPE_delete = 3;
    public static final int TYPE_offline = 4;
    public static final int TYPE_online = 5;

    private final int type;
    private final Goods eventData;

    /**
     * The item_id parameter holds the whole Goods object, which getEventData() later returns.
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
