/*
 * Holds one shared NewMessageEvent, created on the first request and returned on every later call;
 * the public field can also be replaced directly.
 */
package com.galrafen.beauty.interactor;

import com.galrafen.beauty.event.NewMessageEvent;

public class Manager_newMsg {

    public static NewMessageEvent newMessageEvent;

    public static NewMessageEvent getNewMessageEvent() {
        if (newMessageEvent == null) {
            newMessageEvent = new NewMessageEvent();
        }
        return newMessageEvent;
    }
}
