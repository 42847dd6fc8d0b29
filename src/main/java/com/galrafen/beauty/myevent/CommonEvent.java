/*
 * Holds only string constants, and each value spells its own field name.
 */
package com.galrafen.beauty.myevent;

public class CommonEvent {

    public static final String TYPE_fresh = "TYPE_fresh";
    public static final String TYPE_freshIMChatRecord = "TYPE_freshIMChatRecord";

}
