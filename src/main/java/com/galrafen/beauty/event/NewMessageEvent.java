/*
 * Holds unread counts for each message category, each starting at zero.
 */
package com.galrafen.beauty.event;

/**
 * 通知消息事件
 */

public class NewMessageEvent {

	public long chatNum = 0;
	public int orderNum = 0;
	public int systemNum = 0;
	public int user_follow = 0;
	public int messageProductNum = 0;


}
