/*
 * Sets BaseEvent's action and untyped data directly, after the implicit no-argument super call.
 */
package com.galrafen.beauty.myevent;

public class RefreshEvent extends BaseEvent {
    public RefreshEvent(String action) {
        this.action = action;
    }

    public RefreshEvent(String action, Object data) {
        this.action = action;
        this.data = (Object) data;
    }

}
