/*
 * Raw BaseEvent that sets the inherited action and an optional untyped data object; type stays 0.
 */
package com.galrafen.beauty.event;

/**
 * 刷新事件
 */
public class RefreshEvent extends BaseEvent {

	public RefreshEvent(String action) {
		this.action = action;
	}

	public RefreshEvent(String action, Object data) {
		this.action = action;
		this.data = data;
	}
}
