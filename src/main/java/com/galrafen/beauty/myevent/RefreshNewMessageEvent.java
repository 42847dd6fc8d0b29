/*
 * Pairs a NewMessageEvent's unread counters with a type code, 1 for TYPE_all through 5 for
 * TYPE_order; both fields are public and mutable.
 */
package com.galrafen.beauty.myevent;

public class RefreshNewMessageEvent {

    public static final int TYPE_all = 1;
    public static final int TYPE_chatPush = 2;
    public static final int TYPE_chat = 3;
    public static final int TYPE_system = 4;
    public static final int TYPE_order = 5;


    public NewMessageEvent eventData;
    public int type;

    public RefreshNewMessageEvent(NewMessageEvent newMessageEvent, int type) {
        this.eventData = newMessageEvent;
        this.type = type;
    }
}
