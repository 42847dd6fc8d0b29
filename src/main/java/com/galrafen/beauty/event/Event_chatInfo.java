/*
 * Wraps a chat info object fixed at construction, with an int type that stays 0 under the
 * one-argument constructor.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.im.ChatInfo;

public class Event_chatInfo {
	public final ChatInfo chatInfo;
	public int type;

	public Event_chatInfo(ChatInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	public Event_chatInfo(ChatInfo chatInfo, int type) {
		this.chatInfo = chatInfo;
		this.type = type;
	}
}
