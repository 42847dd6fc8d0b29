/*
 * Carries isBind and type exactly as given to the constructor.
 */
package com.galrafen.beauty.event;

/**
 * 选择标签事件
 *
 */

public class SelectTagEvent {

	public SelectTagEvent(boolean isBind, int type) {
		this.isBind = isBind;
		this.type = type;
	}

	public boolean isBind;
	public int type;

}
