/*
 * Both hooks receive the ChatInfo for the message being posted.
 */
package com.galrafen.beauty.callback;

import com.galrafen.beauty.model.bean.im.ChatInfo;

/**
 * 发送消息前后回调
 */
public interface MsgPostCallback {
	void beforeMsgPost(ChatInfo msg);
	void afterMsgPost(ChatInfo msg);
}
