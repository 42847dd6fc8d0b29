/*
 * Circle refresh event with a final circle. type stays 0 under the one-argument constructor,
 * matching neither TYPE_ATTENTION 1 nor TYPE_CANCEL_ATTENT 2.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.Circle;

/**
 * 刷新圈子事件
 */
public class RefreshCircleEvent {
	public static final int TYPE_ATTENTION = 1;
	public static final int TYPE_CANCEL_ATTENT = 2;

	public RefreshCircleEvent(Circle circle) {
		this.circle = circle;
	}

	public RefreshCircleEvent(Circle circle, int type) {
		this.circle = circle;
		this.type = type;
	}

	public final Circle circle;
	public int type;


	public Circle getCircle() {
		return circle;
	}

	public int getType() {
		return type;
	}

}
