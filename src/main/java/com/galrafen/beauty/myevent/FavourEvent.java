/*
 * Reports a favourite or unfavourite of one Favorable. It extends the raw BaseEvent, so only the
 * action is set and the inherited data stays null.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.model.Favorable;

/**
 * 指定id的喜欢取消喜欢
 */

public class FavourEvent extends BaseEvent {

    public Favorable favorable;
    public boolean isFav;

    public FavourEvent(String action, Favorable favorable, boolean isFav) {
        super(action);
        this.favorable = favorable;
        this.isFav = isFav;
    }

}
