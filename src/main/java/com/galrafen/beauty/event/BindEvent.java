/*
 * Reports a binding as isBind with its kind; TYPE_phone, 1, is the only kind defined.
 */
package com.galrafen.beauty.event;

/**
 * 绑定事件
 *
 */

public class BindEvent {
	public static final int TYPE_phone = 1;

	public BindEvent(boolean isBind, int type) {
		this.isBind = isBind;
		this.type = type;
	}

	public boolean isBind;
	public int type;//绑定类型 1.手机

}
