/*
 * Mutable unread counters, one per message category, each starting at zero.
 */
package com.galrafen.beauty.myevent;

/**
 * 描述：消息相关新消息
 */

public class NewMessageEvent {
    public int chatNum = 0;
    public int orderNum = 0;
    public int systemNum = 0;
    public int messageProductNum = 0;//产品更新推送消息
}
