/*
 * Holds only string constants naming event kinds; it carries no data itself.
 */
package com.galrafen.beauty.event;

public class CommonEvent{
	public static final String TYPE_freshIMChatRecord = "TYPE_freshIMChatRecord";

	public static final String TYPE_fresh = "TYPE_fresh";
}
