/*
 * Find refresh event, answer 1 or delete 2, with the Find concerned; both values are set once and
 * exposed through getters.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.Find;

/**
 * 刷新圈子页发现事件
 */
public class RefreshFindEvent {
	public static final int TYPE_answer = 1;
	public static final int TYPE_delete = 2;

	private final Find find;
	private int type;

	public RefreshFindEvent(Find find, int type) {
		this.find = find;
		this.type = type;
	}

	public Find getFind() {
		return find;
	}

	public int getType() {
		return type;
	}
}
