/*
 * Wraps a single LocalPush so it can be passed as an event.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.LocalPush;

/**
 * 本地推送事件
 */
public class LocalPushEvent {

	public LocalPushEvent(LocalPush localPush) {
		this.localPush = localPush;
	}

	public LocalPush localPush;

}
