/*
 * Names a navigation action with an optional untyped payload; data stays null under the
 * one-argument constructor.
 */
package com.galrafen.beauty.event;

public class JumpEvent {
	public JumpEvent(String action) {
		this.action = action;
	}

	public String action;

	public Object data;

	public JumpEvent(String action, Object data) {
		this.action = action;
		this.data = data;
	}
}
