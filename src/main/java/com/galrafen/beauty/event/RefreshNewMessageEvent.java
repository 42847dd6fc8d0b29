/*
 * Refresh request carrying a NewMessageEvent of counts and a TYPE_ code choosing which group to
 * refresh, from 1 for all through 5 for orders.
 */
package com.galrafen.beauty.event;

/**
 * 刷新新消息事件
 */

public class RefreshNewMessageEvent {

	public static final int TYPE_all = 1; // 刷新全部
	public static final int TYPE_chatPush = 2; // 刷新推送消息
	public static final int TYPE_chat = 3; //  刷新单聊消息
	public static final int TYPE_system = 4; //  刷新系统消息
	public static final int TYPE_order = 5; //  刷新订单消息

	public NewMessageEvent eventData;
	public int type;
	public RefreshNewMessageEvent(NewMessageEvent newMessageEvent, int type) {
		this.eventData = newMessageEvent;
		this.type = type;
	}
}
