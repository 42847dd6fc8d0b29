/*
 * Pairs a string action with a payload of type T; any field a constructor does not set stays null.
 */
package com.galrafen.beauty.myevent;

public class BaseEvent<T> {

    public String action;
    public T data;

    public BaseEvent() {
    }

    public BaseEvent(String action) {
        this.action = action;
    }

    public BaseEvent(String action, T data) {
        this.action = action;
        this.data = data;
    }
}
